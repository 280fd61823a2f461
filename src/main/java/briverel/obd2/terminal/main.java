/*
 * Runs the main screen of a Bluetooth serial terminal app. The Activity lifecycle methods build a
 * process-wide BA context once, wait for the first layout pass, then raise named events such as
 * activity_create and activity_resume, which the static underscore-prefixed handlers below answer.
 * Those handlers lay out an action bar, a command editor with a side list of saved command files,
 * and an ad banner. They save and load command text as maps in a folder, remembering the chosen
 * file and folder in two small map files. Scanning, paired-device selection and connection go
 * through the starter module's Bluetooth manager, and several flows run as resumable state
 * machines that return at each WaitFor and continue when the awaited event arrives.
 */
package briverel.obd2.terminal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.Serial;
import anywheresoftware.b4a.randomaccessfile.AsyncStreams;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class main extends Activity implements B4AActivity {
	/**
	 * The instance in the foreground or being created. It is set in onCreate and onResume, and
	 * cleared in onPause unless dontPause is set. Every static handler reads its views and maps
	 * through mostCurrent, so those handlers assume a current, created instance.
	 */
	public static main mostCurrent;
	/**
	 * Set by WaitForLayout once the root layout has a nonzero width, and reset to false on each
	 * onCreate so the next instance waits for its own layout pass.
	 */
	static boolean afterFirstLayout;
	/**
	 * Guards initializeProcessGlobals so the process-level globals of all three modules are
	 * created once per process, not once per activity instance.
	 */
	private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide context created by the first onCreate and reused by later instances. It carries
	 * event dispatch, hooks and the paused flag across activity recreation.
	 */
	public static BA processBA;
	
    /**
     * True until the first activity_create has been raised; it is passed as that event's first-run
     * flag, so work such as serial initialization happens once per process.
     */
    static boolean isFirst = true;
	BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = false;
    /**
     * Weak reference to an instance that paused without finishing; a later onCreate finishes it so
     * that only one main instance stays alive.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but neither marks the activity paused nor
     * clears mostCurrent.
     */
    public static boolean dontPause;
    public static RuntimePermissions _runtimepermissions = null;
    /**
     * Caches whether an activity_keypress handler exists; null means not yet checked, so the
     * lookup runs at most once per instance.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public static Serial _serial = null;
    public static AsyncStreams _asyncstreams = null;

    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		mostCurrent = this;
        // The first creation in this process builds processBA, loads its handler table and records
        // the display density. Later creations reuse it and instead finish any earlier instance
        // still held in previousOne.
        if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "briverel.obd2.terminal", "briverel.obd2.terminal.main");
            processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
            
        }
        else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (main).");
				p.finish();
			}
		}
        // The activity counts as paused until afterFirstLayout or ResumeMessage clears the flag,
        // so events raised in between see it as not yet resumed.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		if (!includeTitle) {
        	// Window features must be requested before setContentView, which is why this comes
        	// before the layout is attached.
        	this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
		
        // The old activity context is dropped here and afterFirstLayout installs a new one, so
        // anything reading it in between sees null.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wfl = new WaitForLayout();
        // The layout poll is posted here, 5 ms later, only when the starter helper returns true;
        // wfl is also handed to the helper.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wfl, false))
		    BA.handler.postDelayed(wfl, 5);

	}
	/**
	 * Polls the main handler every 5 ms until the root layout has been measured, since a zero
	 * width means layout has not run yet. It then fixes the root's layout params to the measured
	 * height and width and runs afterFirstLayout once. It stops early if layout already completed
	 * or if no instance is current.
	 */
	private static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Builds the activity context and then raises, in order: the shell events in shell mode, the
	 * process and activity globals, activity_create with the first-run flag, and activity_resume.
	 * The two mostCurrent checks stop a stale instance from initializing or resuming, meaning one
	 * replaced while waiting for layout or during activity_create.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "briverel.obd2.terminal", "briverel.obd2.terminal.main");
        
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // Resets the view id counter so the views created for this instance are numbered from zero
        // again.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "briverel.obd2.terminal.main", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals must exist before activity_create, because _activity_create initializes
        // _serial on the first run.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11 and later the options menu is rebuilt through reflection, so items added
        // during activity_create appear; any failure is only printed.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Collects menu items before the options menu exists; onCreateOptionsMenu later turns each
	 * into a real menu entry.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	 public boolean onCreateOptionsMenu(android.view.Menu menu) {
        super.onCreateOptionsMenu(menu);
        try {
	        // The home button is enabled only when an activity_actionbarhomeclick handler exists.
	        // Reflection is used so the call is looked up at run time, and any failure is printed
	        // and ignored.
	        if (processBA.subExists("activity_actionbarhomeclick")) {
		        Class<?> c = Class.forName("android.app.ActionBar");
				Object actionBar = this.getClass().getMethod("getActionBar").invoke(this);
				c.getMethod("setHomeButtonEnabled", boolean.class).invoke(actionBar, true);
	        }
        } catch (Exception e) {
        	e.printStackTrace();
        }
        // A hook that returns true takes over the menu completely, so none of the collected items
        // are added.
        boolean res = processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu});
        if (res) 
        	return true;
        // With no collected items, false is returned and no menu is shown.
        if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				try {
                    // Items marked addToBar are shown in the action bar when there is room; this
                    // is set through reflection on API 11 and later.
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, android.view.MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The event name is lowercased with the BA culture, so an item whose event name is
			// "Save" raises save_click.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}
    @Override
	public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // Home-button taps raise activity_actionbarhomeclick and are consumed; all other items get
        // the default handling.
        if (item.getItemId() == android.R.id.home) {
        	processBA.raiseEvent(null, "activity_actionbarhomeclick");
        	return true;
        }
        else
            return super.onOptionsItemSelected(item); 
    }
    @Override
	public boolean onPrepareOptionsMenu(android.view.Menu menu) {
        super.onPrepareOptionsMenu(menu);
        processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
        return true;
    }
    @Override
    protected void onStart() {
        super.onStart();
        processBA.runHook("onstart", this, null);
    }
    @Override
    protected void onStop() {
        super.onStop();
        processBA.runHook("onstop", this, null);
    }
    @Override
     public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // The subExists check means no focus event is raised when no handler is defined.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
    /**
     * Routes one menu item's click to the event eventName_click, passing the item title as the
     * sender, and always reports the click as handled.
     */
    private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    /**
     * Returns the activity class; _setupactionbar passes it as the last argument of both action
     * bar initializations.
     */
    public static Class<?> getObject() {
		return main.class;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			if (keyCode == KeyEvent.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
                if (res)
                	return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	private class HandleKeyDelayed implements Runnable {
		int kc; 
		public void run() {
			runDirectly(kc);
		}
		/**
		 * A null or true result from activity_keypress consumes the key. A false result still
		 * consumes the back key, after finishing the activity. Any other key returns false so
		 * onKeyDown passes it on. For example, a handler returning false for KEYCODE_BACK leads to
		 * finish() and a return of true.
		 */
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true) {
                return true;
            }
            else if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
			}
            return false;
		}
		
	}
    @Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key release follows the same pattern: a hook, or an activity_keyup handler returning
        // null or true, consumes the event.
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
                return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// setIntent stores the new intent, so later getIntent calls see it rather than the intent
		// that first started the activity.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // Does nothing if afterFirstLayout never ran (_activity still null) or if this is no
        // longer the current instance. Otherwise it dismisses message boxes and raises
        // activity_pause with whether the activity is finishing.
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (main) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // Unless dontPause is set, the activity is marked paused and mostCurrent is cleared, so
        // static handlers see no current instance until onResume.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // An instance that is paused but not finishing is remembered, so the next onCreate can
        // finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}
    @Override
	public void onDestroy() {
        super.onDestroy();
		// Clearing previousOne on destroy stops a later onCreate from trying to finish an instance
		// that is already gone.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        // mostCurrent is set before posting, so that ResumeMessage can check it still refers to
        // this instance when it runs.
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// The resume event is posted rather than raised inline, so it runs after onResume has
        	// returned.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Holds only a weak reference, so a queued message does not keep a finished activity alive.
     * run does nothing if another instance became current, or none is current, by the time it
     * executes.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
            if (mostCurrent != null)
                processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
			// Result data goes to processBA first; hooks then receive only the request and result
			// codes, without the intent.
			processBA.onActivityResult(requestCode, resultCode, data);
            processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raises the globals event, which reaches _globals below and creates fresh wrappers for this
	 * instance's views and maps.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    /**
     * Raises activity_permissionresult once per permission, with its name and whether that entry
     * was granted; the resumable subs waiting on that event receive these values. The two arrays
     * are walked in parallel, so entry i of each must describe the same permission.
     */
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == android.content.pm.PackageManager.PERMISSION_GRANTED};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.phone.Phone.PhoneIntents _phoneintents = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlab = null;
public briverel.obd2.terminal.clsactionbar _actionbar = null;
public anywheresoftware.b4a.objects.HorizontalScrollViewWrapper _actionbarscroll = null;
public anywheresoftware.b4a.objects.ConcreteViewWrapper _btnsearchfordevices = null;
public anywheresoftware.b4a.objects.ConcreteViewWrapper _btnallowconnection = null;
public anywheresoftware.b4a.objects.ConcreteViewWrapper _btnpaireddevices = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlulv = null;
public anywheresoftware.b4a.objects.EditTextWrapper _cmds = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnclose = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnsave = null;
/**
 * Contents of the current command file. It is always written with one fixed key, so its first
 * value is the editor text.
 */
public anywheresoftware.b4a.objects.collections.Map _commands = null;
/**
 * Map stored in the MyCommandspath file under the key "path", recording the folder that command
 * files are saved in.
 */
public anywheresoftware.b4a.objects.collections.Map _pathmap = null;
/**
 * Map stored in the MyCommandsname file, recording the name of the selected command file.
 */
public anywheresoftware.b4a.objects.collections.Map _namemap = null;
public anywheresoftware.b4a.objects.drawable.GradientDrawable _gd = null;
/**
 * Gradient colors for the command editor's background, assigned in _globals.
 */
public static int[] _gcolors = null;
/**
 * File name, with extension, of the command file shown in the editor.
 */
public static String _selectedfile = "";
public static String _saveandbrowsepath = "";
public static String _internaldir = "";
public anywheresoftware.b4a.objects.collections.List _filenames = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblfn = null;
public anywheresoftware.b4a.objects.LabelWrapper _label1 = null;
public anywheresoftware.b4a.objects.FloatLabeledEditTextWrapper _newfile = null;
public anywheresoftware.b4a.agraham.dialogs.InputDialog.CustomLayoutDialog _newfiledialog = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnnew = null;
public b4a.example3.customlistview _fileslist = null;
public anywheresoftware.b4a.objects.LabelWrapper _label2 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _ppolicy = null;
public anywheresoftware.b4a.objects.ButtonWrapper _elmbutton = null;
public anywheresoftware.b4a.admobwrapper.AdViewWrapper _adview = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnladmobconsens = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblappname = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblinfo1 = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblinfo2 = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblinfo3 = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.RadioButtonWrapper _radiobutton1 = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.RadioButtonWrapper _radiobutton3 = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.RadioButtonWrapper _radiobutton2 = null;
public briverel.obd2.terminal.chatactivity _chatactivity = null;
public briverel.obd2.terminal.starter _starter = null;

/**
 * True when main or chatactivity currently has a current instance.
 */
public static boolean isAnyActivityVisible() {
    boolean vis = false;
vis = vis | (main.mostCurrent != null);
vis = vis | (chatactivity.mostCurrent != null);
return vis;}
public static String  _activity_click() throws Exception{
return "";
}
public static String  _activity_create(boolean _firstrun) throws Exception{
// Loads layout "1", builds the action bar and adds the ad banner. It then sizes the editor and
// file list relative to the screen and restores the last folder and file from their map files.
// Finally it shows that file's text and, on the first run only, initializes the serial object with
// event prefix Serial1.
mostCurrent._activity.LoadLayout(("1"),mostCurrent.activityBA);
_setupactionbar();
mostCurrent._adview.Initialize2(mostCurrent.activityBA,"adeve","",mostCurrent._adview.SIZE_SMART_BANNER);
// The banner sits at 100%y minus 120dip, spans the full width and is 100dip tall. On a 1920 px
// high screen at density 3 that gives top 1920 − 360 = 1560 and height 300 px, leaving 60 px below
// it.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._adview.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)),(int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (120))),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100)));
mostCurrent._adview.LoadAd();
_internaldir = anywheresoftware.b4a.keywords.Common.File.Combine(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"");
// When the existence check on the internal directory fails, the directory is made and a sample
// file holding a one-entry map is written there, so the list below has at least one file to show.
if (anywheresoftware.b4a.keywords.Common.File.Exists(_internaldir,"")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"");
_saveandbrowsepath = anywheresoftware.b4a.keywords.Common.File.getDirInternal()+"";
_selectedfile = "sample.obdx";
if (mostCurrent._commands.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._commands.Initialize();};
mostCurrent._commands.Put((Object)(""),(Object)(""));
anywheresoftware.b4a.keywords.Common.File.WriteMap(_saveandbrowsepath,_selectedfile,mostCurrent._commands);
_loadfilelist();
 };
// The command panel fills the screen height minus 130dip and the action bar panel. For 1920 px at
// density 3 with a 168 px bar: 1920 − 390 − 168 = 1362 px.
mostCurrent._pnlulv.setHeight((int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (130))-mostCurrent._pnlab.getHeight()));
// The editor takes 62% of the width and the file list sits 3dip to its right at 36% width. On a
// 1080 px screen at density 3 that is about 669 px for the editor, the list starting about 9 px
// further right, and about 388 px for the list.
mostCurrent._cmds.setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (62),mostCurrent.activityBA));
mostCurrent._cmds.setTop((int) (mostCurrent._lblfn.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (3))));
// The save, close and new buttons share one row, 10dip below the bottom of the editor.
mostCurrent._btnsave.setTop((int) (mostCurrent._cmds.getTop()+mostCurrent._cmds.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))));
mostCurrent._btnclose.setTop((int) (mostCurrent._cmds.getTop()+mostCurrent._cmds.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))));
mostCurrent._btnnew.setTop((int) (mostCurrent._cmds.getTop()+mostCurrent._cmds.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))));
// The list's base is aligned with the editor's top and height, so both columns stay the same size.
mostCurrent._fileslist._getbase().setTop(mostCurrent._cmds.getTop());
mostCurrent._fileslist._getbase().setHeight(mostCurrent._cmds.getHeight());
mostCurrent._fileslist._getbase().setLeft((int) (mostCurrent._cmds.getWidth()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (3))));
mostCurrent._fileslist._getbase().setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (36),mostCurrent.activityBA));
mostCurrent._fileslist._sv.setHeight(mostCurrent._cmds.getHeight());
// The scroll view is made 2dip wider than the list base it sits in.
mostCurrent._fileslist._sv.setWidth((int) (mostCurrent._fileslist._getbase().getWidth()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2))));
mostCurrent._fileslist._defaulttextcolor = anywheresoftware.b4a.keywords.Common.Colors.Blue;
mostCurrent._fileslist._defaulttextbackgroundcolor = anywheresoftware.b4a.keywords.Common.Colors.LightGray;
mostCurrent._label2.setLeft(mostCurrent._fileslist._getbase().getLeft());
mostCurrent._gd.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),_gcolors);
mostCurrent._gd.setCornerRadius((float) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1))));
mostCurrent._cmds.setBackground((android.graphics.drawable.Drawable)(mostCurrent._gd.getObject()));
// Default folder and file name; the blocks below replace them from the saved map files when those
// exist.
_saveandbrowsepath = anywheresoftware.b4a.keywords.Common.File.getDirInternal()+"";
_selectedfile = "sample.obdx";
if (mostCurrent._commands.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._commands.Initialize();};
if (mostCurrent._pathmap.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._pathmap.Initialize();};
if (mostCurrent._namemap.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._namemap.Initialize();};
mostCurrent._pnlulv.setHeight((int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (130))-mostCurrent._pnlab.getHeight()));
mostCurrent._pnlulv.setTop((int) (mostCurrent._pnlab.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (3))));
// The saved folder is read from MyCommandspath in the default folder, and the file name from
// MyCommandsname in the folder just loaded. Both read entry 0 of their map.
if (anywheresoftware.b4a.keywords.Common.File.Exists(_saveandbrowsepath,"MyCommandspath")) {
mostCurrent._pathmap = anywheresoftware.b4a.keywords.Common.File.ReadMap(_saveandbrowsepath,"MyCommandspath");
_saveandbrowsepath = BA.ObjectToString(mostCurrent._pathmap.GetValueAt((int) (0)));
 };
if (anywheresoftware.b4a.keywords.Common.File.Exists(_saveandbrowsepath,"MyCommandsname")) {
mostCurrent._namemap = anywheresoftware.b4a.keywords.Common.File.ReadMap(_saveandbrowsepath,"MyCommandsname");
_selectedfile = BA.ObjectToString(mostCurrent._namemap.GetValueAt((int) (0)));
 };
// The file's first map value is put in the editor only if the selected file exists; otherwise the
// editor keeps its layout text.
if ((anywheresoftware.b4a.keywords.Common.File.Exists(_saveandbrowsepath,_selectedfile))) {
mostCurrent._commands = anywheresoftware.b4a.keywords.Common.File.ReadMap(_saveandbrowsepath,_selectedfile);
mostCurrent._cmds.setText(BA.ObjectToCharSequence(mostCurrent._commands.GetValueAt((int) (0))));
 };
mostCurrent._lblfn.setText(BA.ObjectToCharSequence(_stripextension(_selectedfile)));
mostCurrent._lblfn.setLeft((int) (mostCurrent._label1.getWidth()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2))));
_loadfilelist();
// The privacy button is placed one ad height plus 5dip above the ad's top, and _elmbutton 10dip
// above that, so their positions depend on the banner added earlier.
mostCurrent._ppolicy.setTop((int) (mostCurrent._adview.getTop()-mostCurrent._adview.getHeight()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))));
mostCurrent._elmbutton.setTop((int) (mostCurrent._ppolicy.getTop()-mostCurrent._ppolicy.getHeight()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))));
// Serial initialization runs only on the first run, because _serial is a process global that
// outlives any activity instance.
if (_firstrun) { 
_serial.Initialize("Serial1");
 };
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
// Forwards pause to the ad view so it stops work while the screen is hidden.
mostCurrent._adview.Pause();
return "";
}
public static String  _activity_resume() throws Exception{
// Refreshes the enabled state of the scan and discoverable buttons before resuming the ad, so an
// adapter change made while paused shows up.
_updatestate();
mostCurrent._adview.Resume();
return "";
}
/**
 * The adrew handlers only log or show a toast; none of them changes any state.
 */
public static String  _adrew_adclosed() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("","Closed",0);
return "";
}
public static String  _adrew_adopened() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("","Opened",0);
return "";
}
public static String  _adrew_failedtoreceivead(String _errormessage) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("","Failed: "+_errormessage,0);
return "";
}
public static String  _adrew_receivead() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("","Ad received. Now wait for the right moment to show the ad.",0);
return "";
}
public static String  _adrew_rewarded(Object _reward) throws Exception{
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("You are rewarded!!!"),anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Hides the progress dialog shown by the connect flows; the success flag is not used here.
 */
public static String  _afterconnect(boolean _success) throws Exception{
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
return "";
}
public static String  _btnallowconnection_click(briverel.obd2.terminal.clsactionbar _actionbar,anywheresoftware.b4a.objects.ConcreteViewWrapper _item) throws Exception{
// Forwards to the starter's Bluetooth manager _makediscoverableandlisten.
mostCurrent._starter._bluetoothmanager._makediscoverableandlisten();
return "";
}
public static String  _btnclose_click() throws Exception{
// Only hides the command panel; unsaved editor text stays in the field.
mostCurrent._pnlulv.setVisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static void  _btnnew_click() throws Exception{
// Starts the new-file flow. The resumable sub runs until its first WaitFor and returns; the rest
// runs when the dialog events arrive.
ResumableSub_btnNew_Click rsub = new ResumableSub_btnNew_Click(null);
rsub.resume(processBA, null);
}
/**
 * State machine for the new-file flow. State 0 shows the dialog, 29 loads the dialog's panel after
 * dialog_ready, and 30 reads the dialog result. States 1 to 28 then validate the name and save.
 * Each return after a WaitFor suspends the flow, resume is re-entered with the event's arguments
 * in result, and state −1 ends it.
 */
public static class ResumableSub_btnNew_Click extends BA.ResumableSub {
public ResumableSub_btnNew_Click(briverel.obd2.terminal.main parent) {
this.parent = parent;
}
briverel.obd2.terminal.main parent;
Object _sf = null;
anywheresoftware.b4a.objects.PanelWrapper _pnl = null;
int _res = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
                return;

            case 0:
//C
this.state = 1;
// Shows the async dialog with a bitmap loaded from assets; _sf identifies this dialog, so both
// WaitFor calls match only its events.
_sf = mostCurrent._newfiledialog.ShowAsync("Enter new file name","","Cancel","",mostCurrent.activityBA,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"form.png").getObject()),anywheresoftware.b4a.keywords.Common.True);
mostCurrent._newfiledialog.SetSize(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (280)));
anywheresoftware.b4a.keywords.Common.WaitFor("dialog_ready", main.processBA, this, _sf);
this.state = 29;
return;
case 29:
//C
this.state = 1;
// result[0] from dialog_ready is the dialog's content panel, which receives a layout before the
// result is awaited.
_pnl = (anywheresoftware.b4a.objects.PanelWrapper) result[0];
_pnl.LoadLayout("",mostCurrent.activityBA);
anywheresoftware.b4a.keywords.Common.WaitFor("dialog_result", processBA, this, _sf);
this.state = 30;
return;
case 30:
this.state = 1;
// result[0] from dialog_result is the button response, compared against POSITIVE below.
_res = (Integer) result[0];
;
if (true) break;

case 1:
//if
this.state = 28;
// Any response other than POSITIVE, such as Cancel, jumps to end state 28 without writing
// anything.
if (_res==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
this.state = 3;
}if (true) break;

case 3:
//C
this.state = 4;
if (true) break;

case 4:
//if
this.state = 27;
// A name that fails _isvalidfilename goes to state 26, which only shows a toast; nothing is
// written.
if (_isvalidfilename(mostCurrent._newfile.getText())) { 
this.state = 6;
}else {
this.state = 26;
}if (true) break;

case 6:
//C
this.state = 7;
if (true) break;

case 7:
//if
this.state = 12;
if (mostCurrent._commands.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 9;
}if (true) break;

case 9:
//C
this.state = 12;
mostCurrent._commands.Initialize();
 if (true) break;

case 12:
//C
this.state = 13;
// Put replaces the single value in the shared commands map, and the map is written under the typed
// name with no extension added.
mostCurrent._commands.Put((Object)(""),(Object)(""));
anywheresoftware.b4a.keywords.Common.File.WriteMap(_saveandbrowsepath,mostCurrent._newfile.getText()+"",mostCurrent._commands);
 if (true) break;

case 13:
//if
this.state = 18;
if (mostCurrent._namemap.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 15;
}if (true) break;

case 15:
//C
this.state = 18;
mostCurrent._namemap.Initialize();
 if (true) break;

case 18:
//C
this.state = 19;
// Records the new name in MyCommandsname, then the folder in MyCommandspath, so the next start
// opens this file.
mostCurrent._namemap.Put((Object)(""),(Object)(mostCurrent._newfile.getText()+""));
anywheresoftware.b4a.keywords.Common.File.WriteMap(_saveandbrowsepath,"MyCommandsname",mostCurrent._namemap);
 if (true) break;

case 19:
//if
this.state = 24;
if (mostCurrent._pathmap.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 21;
}if (true) break;

case 21:
//C
this.state = 24;
mostCurrent._pathmap.Initialize();
 if (true) break;

case 24:
//C
this.state = 27;
mostCurrent._pathmap.Put((Object)("path"),(Object)(_saveandbrowsepath));
anywheresoftware.b4a.keywords.Common.File.WriteMap(_saveandbrowsepath,"MyCommandspath",mostCurrent._pathmap);
// The file list is reloaded so the new file appears in it.
_loadfilelist();
 if (true) break;

case 26:
//C
this.state = 27;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(" Not a Valid File Name"),anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 27:
//C
this.state = 28;
;
if (true) break;

case 28:
//C
this.state = -1;
;
if (true) break;
        }
    }
}
}
public static void  _dialog_ready(anywheresoftware.b4a.objects.PanelWrapper _pnl) throws Exception{
}
public static void  _dialog_result(int _result) throws Exception{
}
public static String  _btnpaireddevices_click(briverel.obd2.terminal.clsactionbar _actionbar,anywheresoftware.b4a.objects.ConcreteViewWrapper _item) throws Exception{
_showpaireddevices();
return "";
}
public static String  _btnsave_click() throws Exception{
// Empty editor text is refused with a message box. Otherwise the text becomes the single value of
// the commands map and is written to the selected file. The file name and folder are then recorded
// in their map files, and the save is confirmed with the name minus its extension.
if (mostCurrent._cmds.getText().length()==0) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Nothing to save."+anywheresoftware.b4a.keywords.Common.CRLF+"Commands list is empty"),BA.ObjectToCharSequence("Error"),mostCurrent.activityBA);
 }else {
if (mostCurrent._commands.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._commands.Initialize();};
mostCurrent._commands.Put((Object)(""),(Object)(mostCurrent._cmds.getText()));
anywheresoftware.b4a.keywords.Common.File.WriteMap(_saveandbrowsepath,_selectedfile,mostCurrent._commands);
if (mostCurrent._namemap.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._namemap.Initialize();};
mostCurrent._namemap.Put((Object)(""),(Object)(_selectedfile));
anywheresoftware.b4a.keywords.Common.File.WriteMap(_saveandbrowsepath,"MyCommandsname",mostCurrent._namemap);
if (mostCurrent._pathmap.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._pathmap.Initialize();};
mostCurrent._pathmap.Put((Object)("path"),(Object)(_saveandbrowsepath));
anywheresoftware.b4a.keywords.Common.File.WriteMap(_saveandbrowsepath,"MyCommandspath",mostCurrent._pathmap);
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("File: "+_stripextension(_selectedfile)),BA.ObjectToCharSequence("File Saved"),mostCurrent.activityBA);
 };
return "";
}
public static void  _btnsearchfordevices_click(briverel.obd2.terminal.clsactionbar _actionbar,anywheresoftware.b4a.objects.ConcreteViewWrapper _item) throws Exception{
// Starts the scan flow, passing along the action bar and the item that raised the click.
ResumableSub_btnSearchForDevices_Click rsub = new ResumableSub_btnSearchForDevices_Click(null,_actionbar,_item);
rsub.resume(processBA, null);
}
/**
 * Scan flow: request coarse location, wait for activity_permissionresult, and stop with a toast if
 * it is denied. Otherwise start discovery and show a non-cancellable progress dialog, which
 * _discoverfinished hides.
 */
public static class ResumableSub_btnSearchForDevices_Click extends BA.ResumableSub {
public ResumableSub_btnSearchForDevices_Click(briverel.obd2.terminal.main parent,briverel.obd2.terminal.clsactionbar _actionbar,anywheresoftware.b4a.objects.ConcreteViewWrapper _item) {
this.parent = parent;
this._actionbar = _actionbar;
this._item = _item;
}
briverel.obd2.terminal.main parent;
briverel.obd2.terminal.clsactionbar _actionbar;
anywheresoftware.b4a.objects.ConcreteViewWrapper _item;
String _permission = "";
boolean _result = false;
boolean _success = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
                return;

            case 0:
//C
this.state = 1;
_runtimepermissions.CheckAndRequest(processBA,"android.permission.ACCESS_COARSE_LOCATION");
// Resumes when activity_permissionresult arrives, with the permission name in result[0] and the
// granted flag in result[1].
anywheresoftware.b4a.keywords.Common.WaitFor("activity_permissionresult", processBA, this, null);
this.state = 11;
return;
case 11:
//C
this.state = 1;
_permission = (String) result[0];
_result = (Boolean) result[1];
;
 if (true) break;

case 1:
//if
this.state = 4;
if (anywheresoftware.b4a.keywords.Common.Not(_result)) { 
this.state = 3;
}if (true) break;

case 3:
//C
this.state = 4;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("No permission..."),anywheresoftware.b4a.keywords.Common.False);
// Returns without registering a WaitFor, so the flow ends here and discovery is not started.
return;

case 4:
//C
this.state = 5;
// The boolean from _startdiscovery decides between an error toast and the progress dialog.
_success = mostCurrent._starter._bluetoothmanager._startdiscovery();
if (true) break;

case 5:
//if
this.state = 10;
if (anywheresoftware.b4a.keywords.Common.Not(_success)) { 
this.state = 7;
}else {
this.state = 9;
}if (true) break;

case 7:
//C
this.state = 10;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Error starting discovery process."),anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 9:
//C
this.state = 10;
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(mostCurrent.activityBA,BA.ObjectToCharSequence("Searching for devices..."),anywheresoftware.b4a.keywords.Common.False);
 if (true) break;

case 10:
//C
this.state = -1;
;
if (true) break;

        }
    }
}
}
public static void  _activity_permissionresult(String _permission,boolean _result) throws Exception{
}
public static String  _stripextension(String _fn) throws Exception{
// Cuts at the last dot: "log.obdx" gives "log", "a.b.c" gives "a.b", "readme" comes back
// unchanged, and ".hidden" gives an empty string because the dot is at index 0.
int _pos = 0;
_pos = _fn.lastIndexOf(".");
if (_pos!=-1) { 
if (true) return _fn.substring((int) (0),_pos);
 }else {
if (true) return _fn;
 };
return "";
}
public static String  _commandstoexecute_click(briverel.obd2.terminal.clsactionbar _actionbar,anywheresoftware.b4a.objects.ConcreteViewWrapper _item) throws Exception{
// Toggles the command panel's visibility, so the Edit item both opens and closes it.
mostCurrent._pnlulv.setVisible((anywheresoftware.b4a.keywords.Common.Not(mostCurrent._pnlulv.getVisible())));
return "";
}
public static void  _consentstateavailable() throws Exception{
// Starts the consent flow, which either shows a consent dialog or goes straight to loading the ad.
ResumableSub_ConsentStateAvailable rsub = new ResumableSub_ConsentStateAvailable(null);
rsub.resume(processBA, null);
}
/**
 * Consent flow. A dialog is shown only when the consent state is unknown and the request location
 * is in the region or unknown; otherwise it skips to loading the ad. The radio choices map to
 * personalized, non-personalized, or unknown followed by app exit. With no radio checked, the
 * state stays as it was.
 */
public static class ResumableSub_ConsentStateAvailable extends BA.ResumableSub {
public ResumableSub_ConsentStateAvailable(briverel.obd2.terminal.main parent) {
this.parent = parent;
}
briverel.obd2.terminal.main parent;
anywheresoftware.b4a.admobwrapper.ConsentManager _consent = null;
anywheresoftware.b4a.objects.StringUtils _stu = null;
anywheresoftware.b4a.agraham.dialogs.InputDialog.CustomLayoutDialog _dialog = null;
Object _sf = null;
anywheresoftware.b4a.objects.PanelWrapper _dialogpanel = null;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
                return;

            case 0:
//C
this.state = 1;
_consent = parent.mostCurrent._starter._consentmanager;
if (true) break;

case 1:
//if
this.state = 12;
if ((_consent.getConsentState().equals(_consent.STATE_UNKNOWN) && _consent.getIsRequestLocationInEeaOrUnknown())) { 
this.state = 3;
}if (true) break;

case 3:
//C
this.state = 4;
_stu = new anywheresoftware.b4a.objects.StringUtils();
_dialog = new anywheresoftware.b4a.agraham.dialogs.InputDialog.CustomLayoutDialog();
// The dialog has no title, button texts or bitmap; _sf ties the two WaitFor calls to this dialog.
_sf = _dialog.ShowAsync("","","","",parent.mostCurrent.activityBA,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.WaitFor("dialog_ready", processBA, this, _sf);
this.state = 13;
return;
case 13:
//C
this.state = 4;
_dialogpanel = (anywheresoftware.b4a.objects.PanelWrapper) result[0];
;
_dialogpanel.LoadLayout("frmAdmobConsens",mostCurrent.activityBA);
parent.mostCurrent._lblappname.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Application.getLabelName()));
parent.mostCurrent._lblinfo1.setText(BA.ObjectToCharSequence("We care about your privacy and data security. We keep this app free by showing ads."));
parent.mostCurrent._lblinfo2.setText(BA.ObjectToCharSequence("Can we continue to use your data to tailor ads for you?"));
parent.mostCurrent._lblinfo3.setText(BA.ObjectToCharSequence("You can change your selection anytime for "+anywheresoftware.b4a.keywords.Common.Application.getLabelName()+" in the app settings. Our partners collect data and use a unique identifier on your device to show you ads."));
// Each info label gets its measured text height plus 10dip, and the labels and radios are then
// stacked each below the previous one, so long text pushes later items down.
parent.mostCurrent._lblinfo1.setHeight((int) (_stu.MeasureMultilineTextHeight((android.widget.TextView)(parent.mostCurrent._lblinfo1.getObject()),BA.ObjectToCharSequence(parent.mostCurrent._lblinfo1.getText()))+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))));
parent.mostCurrent._lblinfo2.setHeight((int) (_stu.MeasureMultilineTextHeight((android.widget.TextView)(parent.mostCurrent._lblinfo2.getObject()),BA.ObjectToCharSequence(parent.mostCurrent._lblinfo2.getText()))+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))));
parent.mostCurrent._lblinfo3.setHeight((int) (_stu.MeasureMultilineTextHeight((android.widget.TextView)(parent.mostCurrent._lblinfo3.getObject()),BA.ObjectToCharSequence(parent.mostCurrent._lblinfo3.getText()))+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))));
parent.mostCurrent._lblinfo2.setTop((int) (parent.mostCurrent._lblinfo1.getTop()+parent.mostCurrent._lblinfo1.getHeight()));
parent.mostCurrent._lblinfo3.setTop((int) (parent.mostCurrent._lblinfo2.getTop()+parent.mostCurrent._lblinfo2.getHeight()));
parent.mostCurrent._radiobutton1.setTop((int) (parent.mostCurrent._lblinfo3.getTop()+parent.mostCurrent._lblinfo3.getHeight()));
parent.mostCurrent._radiobutton2.setTop((int) (parent.mostCurrent._radiobutton1.getTop()+parent.mostCurrent._radiobutton1.getHeight()));
parent.mostCurrent._radiobutton3.setTop((int) (parent.mostCurrent._radiobutton2.getTop()+parent.mostCurrent._radiobutton2.getHeight()));
parent.mostCurrent._radiobutton1.setText(BA.ObjectToCharSequence("Yes, continue to see relevant ads"));
parent.mostCurrent._radiobutton2.setText(BA.ObjectToCharSequence("No, only ads that are less relevant"));
parent.mostCurrent._radiobutton3.setText(BA.ObjectToCharSequence("No ads (app is closing)"));
// The panel height sums 10dip and every stacked item, and the dialog adds 80dip more. For example,
// at density 3 with items of 40, 60, 45, 120 and 3×50 px: 30 + 415 = 445 px for the panel, and 445
// + 240 = 685 px for the dialog.
parent.mostCurrent._pnladmobconsens.setHeight((int) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))+parent.mostCurrent._lblappname.getHeight()+parent.mostCurrent._lblinfo1.getHeight()+parent.mostCurrent._lblinfo2.getHeight()+parent.mostCurrent._lblinfo3.getHeight()+parent.mostCurrent._radiobutton1.getHeight()+parent.mostCurrent._radiobutton2.getHeight()+parent.mostCurrent._radiobutton3.getHeight()));
_dialog.SetSize(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),(int) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (80))+parent.mostCurrent._pnladmobconsens.getHeight()));
anywheresoftware.b4a.keywords.Common.WaitFor("dialog_result", processBA, this, _sf);
this.state = 14;
return;
case 14:
//C
this.state = 4;
// The button result is read, but the branch below depends only on which radio button is checked.
_result = (Integer) result[0];
;
if (true) break;

case 4:
//if
this.state = 11;
if (parent.mostCurrent._radiobutton1.getChecked()) { 
this.state = 6;
}else if(parent.mostCurrent._radiobutton2.getChecked()) { 
this.state = 8;
}else if(parent.mostCurrent._radiobutton3.getChecked()) { 
this.state = 10;
}if (true) break;

case 6:
//C
this.state = 11;
_consent.setConsentState(_consent.STATE_PERSONALIZED);
 if (true) break;

case 8:
//C
this.state = 11;
_consent.setConsentState(_consent.STATE_NON_PERSONALIZED);
 if (true) break;

case 10:
//C
this.state = 11;
_consent.setConsentState(_consent.STATE_UNKNOWN);
// Consent is reset to unknown before ExitApplication ends the process.
anywheresoftware.b4a.keywords.Common.ExitApplication();
 if (true) break;

case 11:
//C
this.state = 12;
;
 if (true) break;

case 12:
//C
this.state = -1;
;
// Reached on every path that does not exit the app, including when no dialog was needed.
_loadadwithconsent();
if (true) break;

        }
    }
}
}
public static void  _discoverfinished() throws Exception{
// Starts the post-discovery flow, which hides the progress dialog and offers the found devices.
ResumableSub_DiscoverFinished rsub = new ResumableSub_DiscoverFinished(null);
rsub.resume(processBA, null);
}
/**
 * After discovery: hide the progress dialog, toast when no device was found, and otherwise list
 * the device names and ask the user with InputListAsync. Names are added in the same order as
 * _devices, so the chosen index picks the matching device directly.
 */
public static class ResumableSub_DiscoverFinished extends BA.ResumableSub {
public ResumableSub_DiscoverFinished(briverel.obd2.terminal.main parent) {
this.parent = parent;
}
briverel.obd2.terminal.main parent;
anywheresoftware.b4a.objects.collections.List _names = null;
briverel.obd2.terminal.bluetoothmanager._nameandmac _nm = null;
int _index = 0;
briverel.obd2.terminal.bluetoothmanager._nameandmac _device = null;
anywheresoftware.b4a.BA.IterableList group;
int groupIndex;
int groupLen;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
                return;

            case 0:
//C
this.state = 1;
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
if (true) break;

case 1:
//if
this.state = 14;
if (parent.mostCurrent._starter._bluetoothmanager._devices.getSize()==0) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
//C
this.state = 14;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("No device found."),anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 5:
//C
this.state = 6;
_names = new anywheresoftware.b4a.objects.collections.List();
_names.Initialize();
if (true) break;

case 6:
//for
this.state = 9;
// The loop is spread over states 6, 15, 8 and 16. State 15 tests the index and fetches the
// element, 8 adds its name, and 16 advances. Once the index reaches groupLen, state 9 shows the
// list.
group = parent.mostCurrent._starter._bluetoothmanager._devices;
groupIndex = 0;
groupLen = group.getSize();
this.state = 15;
if (true) break;

case 15:
//C
this.state = 9;
if (groupIndex < groupLen) {
this.state = 8;
_nm = (briverel.obd2.terminal.bluetoothmanager._nameandmac)(group.Get(groupIndex));}
if (true) break;

case 16:
//C
this.state = 15;
groupIndex++;
if (true) break;

case 8:
//C
this.state = 16;
_names.Add(_nm.Name);
 if (true) break;

case 9:
//C
this.state = 10;
;
anywheresoftware.b4a.keywords.Common.InputListAsync(_names,BA.ObjectToCharSequence("Choose device to connect"),-1,processBA,anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.WaitFor("inputlist_result", main.processBA, this, null);
this.state = 17;
return;
case 17:
//C
this.state = 10;
_index = (Integer) result[0];
;
if (true) break;

case 10:
//if
this.state = 13;
// A cancel response skips connecting; any other value is used as a position in _devices.
if ((_index!=anywheresoftware.b4a.keywords.Common.DialogResponse.CANCEL)) { 
this.state = 12;
}if (true) break;

case 12:
//C
this.state = 13;
_device = (briverel.obd2.terminal.bluetoothmanager._nameandmac)(parent.mostCurrent._starter._bluetoothmanager._devices.Get(_index));
parent.mostCurrent._starter._bluetoothmanager._connectto(_device);
// The non-cancellable progress dialog names the device and shows its MAC in parentheses.
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(mostCurrent.activityBA,BA.ObjectToCharSequence("Trying to connect to: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_device.Name)+" ("+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_device.Mac)+")"),anywheresoftware.b4a.keywords.Common.False);
 if (true) break;

case 13:
//C
this.state = 14;
;
if (true) break;

case 14:
//C
this.state = -1;
;
 if (true) break;

        }
    }
}
}
public static void  _inputlist_result(int _index) throws Exception{
}
public static String  _elmbutton_click() throws Exception{
// Opens an external document in the browser through a view intent.
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._phoneintents.OpenBrowser(("https://www.elmelectronics.com/wp-content/uploads/2016/07/ELM327DS.pdf"))));
return "";
}
public static String  _fileslist_itemclick(int _index,Object _value) throws Exception{
// Loads the picked file only if it exists in the current folder. It shows the file's first value
// in the editor and its name without extension in the label, then records it in MyCommandsname and
// MyCommandspath. _selectedfile is updated even when the file is missing.
_selectedfile = BA.ObjectToString(_value);
if (anywheresoftware.b4a.keywords.Common.File.Exists(_saveandbrowsepath,_selectedfile)) {
mostCurrent._commands = anywheresoftware.b4a.keywords.Common.File.ReadMap(_saveandbrowsepath,_selectedfile);
mostCurrent._cmds.setText(BA.ObjectToCharSequence(mostCurrent._commands.GetValueAt((int) (0))));
mostCurrent._lblfn.setText(BA.ObjectToCharSequence(_stripextension(_selectedfile)));
if (mostCurrent._namemap.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._namemap.Initialize();};
mostCurrent._namemap.Put((Object)(""),(Object)(_selectedfile));
anywheresoftware.b4a.keywords.Common.File.WriteMap(_saveandbrowsepath,"MyCommandsname",mostCurrent._namemap);
if (mostCurrent._pathmap.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._pathmap.Initialize();};
mostCurrent._pathmap.Put((Object)("path"),(Object)(_saveandbrowsepath));
anywheresoftware.b4a.keywords.Common.File.WriteMap(_saveandbrowsepath,"MyCommandspath",mostCurrent._pathmap);
 };
return "";
}
/**
 * Creates fresh wrappers for this instance. It runs on every activity creation, before
 * activity_create, so the static strings _selectedfile and _saveandbrowsepath are reset and then
 * reloaded there.
 */
public static String  _globals() throws Exception{
mostCurrent._phoneintents = new anywheresoftware.b4a.phone.Phone.PhoneIntents();
mostCurrent._pnlab = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._actionbar = new briverel.obd2.terminal.clsactionbar();
mostCurrent._actionbarscroll = new anywheresoftware.b4a.objects.HorizontalScrollViewWrapper();
mostCurrent._btnsearchfordevices = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
mostCurrent._btnallowconnection = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
mostCurrent._btnpaireddevices = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
mostCurrent._pnlulv = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._cmds = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._btnclose = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnsave = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._commands = new anywheresoftware.b4a.objects.collections.Map();
mostCurrent._pathmap = new anywheresoftware.b4a.objects.collections.Map();
mostCurrent._namemap = new anywheresoftware.b4a.objects.collections.Map();
_selectedfile = "";
_saveandbrowsepath = "";
mostCurrent._gd = new anywheresoftware.b4a.objects.drawable.GradientDrawable();
_gcolors = new int[]{(int) (-6757226),(int) (-8485670),(int) (-7392167)};
_internaldir = "";
mostCurrent._filenames = new anywheresoftware.b4a.objects.collections.List();
mostCurrent._lblfn = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._label1 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._newfile = new anywheresoftware.b4a.objects.FloatLabeledEditTextWrapper();
mostCurrent._newfiledialog = new anywheresoftware.b4a.agraham.dialogs.InputDialog.CustomLayoutDialog();
mostCurrent._btnnew = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._fileslist = new b4a.example3.customlistview();
mostCurrent._label2 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._ppolicy = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._elmbutton = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._adview = new anywheresoftware.b4a.admobwrapper.AdViewWrapper();
mostCurrent._pnladmobconsens = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._lblappname = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblinfo1 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblinfo2 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblinfo3 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._radiobutton1 = new anywheresoftware.b4a.objects.CompoundButtonWrapper.RadioButtonWrapper();
mostCurrent._radiobutton3 = new anywheresoftware.b4a.objects.CompoundButtonWrapper.RadioButtonWrapper();
mostCurrent._radiobutton2 = new anywheresoftware.b4a.objects.CompoundButtonWrapper.RadioButtonWrapper();
return "";
}
public static String  _iad_adclosed() throws Exception{
return "";
}
// Rejects names containing control characters, punctuation or characters outside plain letters and digits
public static boolean  _isvalidfilename(String _newname) throws Exception{
int _i = 0;
{
final int step = 1;
// The four ranges leave out only 48–57, 65–90 and 97–122, the ASCII digits and letters, so any
// other code up to 255 rejects the name. For example, "log.obdx" contains code 46 and returns
// false, while "Trip1" passes.
final int limit = (int) (47);
_i = (int) (0) ;
for (;_i <= limit ;_i = _i + step ) {
if (_newname.contains(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(_i)))) { 
if (true) return anywheresoftware.b4a.keywords.Common.False;};
 }
};
{
final int step = 1;
final int limit = (int) (64);
_i = (int) (58) ;
for (;_i <= limit ;_i = _i + step ) {
if (_newname.contains(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(_i)))) { 
if (true) return anywheresoftware.b4a.keywords.Common.False;};
 }
};
{
final int step = 1;
final int limit = (int) (96);
_i = (int) (91) ;
for (;_i <= limit ;_i = _i + step ) {
if (_newname.contains(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(_i)))) { 
if (true) return anywheresoftware.b4a.keywords.Common.False;};
 }
};
{
final int step = 1;
final int limit = (int) (255);
_i = (int) (123) ;
for (;_i <= limit ;_i = _i + step ) {
if (_newname.contains(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(_i)))) { 
if (true) return anywheresoftware.b4a.keywords.Common.False;};
 }
};
// After the scans, an empty name is still rejected; characters above code 255 are not checked.
if (true) return _newname.length()!=0;
return false;
}
public static Object  _listener_event(String _methodname,Object[] _args) throws Exception{
// Returns null for every listener call, whatever the method name or arguments.
return anywheresoftware.b4a.keywords.Common.Null;
}
public static String  _loadadwithconsent() throws Exception{
// Builds an ad request. When the location is in the region or unknown, non-personalized consent
// adds that flag and unknown consent returns without loading. Personalized consent, and locations
// outside the region, load with a default request.
anywheresoftware.b4a.admobwrapper.AdViewWrapper.AdRequestBuilderWrapper _admobrb = null;
anywheresoftware.b4a.admobwrapper.ConsentManager _consent = null;
_admobrb = new anywheresoftware.b4a.admobwrapper.AdViewWrapper.AdRequestBuilderWrapper();
_admobrb.Initialize();
_consent = mostCurrent._starter._consentmanager;
if (_consent.getIsRequestLocationInEeaOrUnknown()) { 
if (_consent.getConsentState().equals(_consent.STATE_NON_PERSONALIZED)) { 
_admobrb.NonPersonalizedAds();
 }else if(_consent.getConsentState().equals(_consent.STATE_UNKNOWN)) { 
if (true) return "";
 };
 };
mostCurrent._adview.LoadAdWithBuilder(_admobrb);
return "";
}
public static String  _ppolicy_click() throws Exception{
// Opens the privacy policy page in the browser through a view intent.
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._phoneintents.OpenBrowser(("http://policy.example/privacypolicy/obd2terminal-privacy-policy.htm"))));
return "";
}
public static void initializeProcessGlobals() {
    
    // The flag is set before the calls, so if one throws, the exception is rethrown unchecked and
    // later calls do not retry.
    if (main.processGlobalsRun == false) {
	    main.processGlobalsRun = true;
		try {
		        _process_globals();
		        briverel.obd2.terminal.chatactivity._process_globals();
		        briverel.obd2.terminal.starter._process_globals();
        } catch (Exception e) {
			throw new RuntimeException(e);
		}
    }
}
// XOR-decodes the bytes with keys taken from the package name, version name, version code and the given number
public static String decryptString(final byte[] b, final int i) throws Exception {
// The work runs in the instance initializer of an anonymous Runnable, which executes when the
// object is constructed; run itself is empty. The decoded bytes are written back into b, so the
// caller's array is changed in place.
new Runnable() {
{
int key = i / 3 + 787098;
// Parts 0 to 2 are filled on the first call and cached in keyParts; part 2 holds only the low byte
// of the version code.
if (keyParts == null) {keyParts = new byte[4][]; keyParts[0] = BA.packageName.getBytes("UTF8"); keyParts[1] = BA.applicationContext.getPackageManager().getPackageInfo(BA.packageName, 0).versionName.getBytes("UTF8"); if (keyParts[1].length == 0) keyParts[1] = "".getBytes("UTF8"); keyParts[2] = new byte[] {(byte) BA.applicationContext.getPackageManager().getPackageInfo(BA.packageName, 0).versionCode};}
// Part 3 is rebuilt on every call from the key's four bytes, most significant first; for i = 9 the
// key is 3 + 787098 = 787101.
keyParts[3] = new byte[] {(byte) (key >>> 24), (byte) (key >>> 16), (byte) (key >>> 8), (byte) key};
// Each byte of b is XORed with all four parts in turn, each part repeated cyclically by index
// modulo its length.
for (int a = 0;a< 4;a++){try {for (int k =0;k<b.length;k++){b[k] = (byte) (b[k] ^ keyParts[a][k % keyParts[a].length]);}} catch (Exception e) {throw new RuntimeException(e);}}
}
public void run () {
}
};
return new String(b, "UTF8");}
/**
 * Shared by all calls; only part 3 changes from one call to the next.
 */
private static byte[][] keyParts;
/**
 * Creates the permissions helper, the serial object and the stream wrapper once per process;
 * _activity_create initializes the serial object on the first run.
 */
public static String  _process_globals() throws Exception{
_runtimepermissions = new RuntimePermissions();
_serial = new Serial();
_asyncstreams = new AsyncStreams();
return "";
}
public static String  _loadfilelist() throws Exception{
// Clears the list view and walks the files in the current save folder. Each file that passes the
// name check is added with its name minus extension as text and the full name as value, which
// _fileslist_itemclick receives.
int _i = 0;
mostCurrent._fileslist._clear();
mostCurrent._filenames.Initialize();
mostCurrent._filenames = anywheresoftware.b4a.keywords.Common.File.ListFiles(_saveandbrowsepath);
if (mostCurrent._filenames.getSize()>0) { 
{
final int step = 1;
final int limit = (int) (mostCurrent._filenames.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit ;_i = _i + step ) {
if (BA.ObjectToString(mostCurrent._filenames.Get(_i)).contains("")) { 
mostCurrent._fileslist._addtextitem(_stripextension(BA.ObjectToString(mostCurrent._filenames.Get(_i))),(Object)(mostCurrent._filenames.Get(_i)));
 };
 }
};
 };
return "";
}
/**
 * Initializes the action bar on _pnlab, then again on the panel of a horizontal scroll view that
 * fills _pnlab, so the items live in a scrollable strip. The scroll view stays hidden until the
 * gradient background is set.
 */
public static String  _setupactionbar() throws Exception{
anywheresoftware.b4a.objects.drawable.GradientDrawable _gdn = null;
anywheresoftware.b4a.objects.ConcreteViewWrapper _menubutton = null;
mostCurrent._actionbar._initialize(mostCurrent.activityBA,mostCurrent._pnlab,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.True,mostCurrent._pnlab.getHeight(),main.getObject());
mostCurrent._pnlab.setTop((int) (0));
mostCurrent._actionbarscroll.Initialize(mostCurrent.activityBA,mostCurrent._pnlab.getWidth(),"");
mostCurrent._actionbarscroll.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._pnlab.AddView((android.view.View)(mostCurrent._actionbarscroll.getObject()),(int) (0),(int) (0),mostCurrent._pnlab.getWidth(),mostCurrent._pnlab.getHeight());
mostCurrent._actionbar._initialize(mostCurrent.activityBA,mostCurrent._actionbarscroll.getPanel(),anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.False,mostCurrent._pnlab.getHeight(),main.getObject());
_gdn = new anywheresoftware.b4a.objects.drawable.GradientDrawable();
_gdn.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (200),(int) (200),(int) (255)),anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (30),(int) (30),(int) (200))});
mostCurrent._actionbar._setbackgrounddrawable((android.graphics.drawable.Drawable)(_gdn.getObject()));
mostCurrent._actionbarscroll.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._actionbar._clearitems();
mostCurrent._actionbar._setdivider((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"divider.png").getObject()));
// Each item names the click event it raises. "Edit " raises commandsToExecute_Click, which toggles
// the command panel. The returned views of the next three items are kept so _updatestate can
// enable or disable them.
mostCurrent._actionbar._addmenuitem(anywheresoftware.b4a.keywords.Common.Null,"Edit ",(byte) (7),(short) (1),"commandsToExecute_Click","","",(float) (1.2));
mostCurrent._btnsearchfordevices = mostCurrent._actionbar._addmenuitem(anywheresoftware.b4a.keywords.Common.Null,"Scan ",(byte) (7),(short) (2),"btnSearchForDevices_Click","","",(float) (1.2));
mostCurrent._btnpaireddevices = mostCurrent._actionbar._addmenuitem(anywheresoftware.b4a.keywords.Common.Null,"Paired Devices ",(byte) (7),(short) (3),"btnPairedDevices_Click","","",(float) (1.2));
mostCurrent._btnallowconnection = mostCurrent._actionbar._addmenuitem(anywheresoftware.b4a.keywords.Common.Null,"Make Discoverable ",(byte) (7),(short) (4),"btnAllowConnection_Click","","",(float) (1.2));
// The hidden MENU item marks the end of the items; its right edge sets the strip width, so the
// strip is exactly as wide as the items before it.
_menubutton = mostCurrent._actionbar._addmenuitem(anywheresoftware.b4a.keywords.Common.Null,"MENU",(byte) (7),(short) (5),"Menu_LongClick","","",(float) (1.2));
_menubutton.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._actionbarscroll.getPanel().setWidth((int) (_menubutton.getLeft()+_menubutton.getWidth()));
mostCurrent._actionbar._getactionbarbase().setWidth(mostCurrent._actionbarscroll.getPanel().getWidth());
mostCurrent._actionbar._refreshlayout();
return "";
}
public static String  _serial1_connected(boolean _success) throws Exception{
// On success, wraps the serial input and output streams in AsyncStreams with event prefix
// AStreams. On failure, shows the last exception's message.
if (_success) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Connected successfully"),anywheresoftware.b4a.keywords.Common.False);
main._asyncstreams.Initialize(processBA,_serial.getInputStream(),_serial.getOutputStream(),"AStreams");
 }else {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage()),BA.ObjectToCharSequence("Error connecting."),mostCurrent.activityBA);
 };
return "";
}
public static void  _showpaireddevices() throws Exception{
// Starts the paired-device flow, which lists bonded devices and connects to the one picked.
ResumableSub_ShowPairedDevices rsub = new ResumableSub_ShowPairedDevices(null);
rsub.resume(processBA, null);
}
/**
 * Paired flow: GetPairedDevices gives a map from name to MAC, its keys become the list, the picked
 * index gives a name, and the name gives the MAC. Map keys are unique, so two paired devices with
 * the same name appear once.
 */
public static class ResumableSub_ShowPairedDevices extends BA.ResumableSub {
public ResumableSub_ShowPairedDevices(briverel.obd2.terminal.main parent) {
this.parent = parent;
}
briverel.obd2.terminal.main parent;
anywheresoftware.b4a.objects.collections.Map _paireddevices = null;
anywheresoftware.b4a.objects.collections.List _names = null;
int _i = 0;
int _index = 0;
briverel.obd2.terminal.bluetoothmanager._nameandmac _device = null;
int step;
int limit;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
                return;

            case 0:
//C
this.state = 1;
_paireddevices = main._serial.GetPairedDevices();
_names = new anywheresoftware.b4a.objects.collections.List();
_names.Initialize();
if (true) break;

case 1:
//for
this.state = 4;
step = 1;
limit = (int) (_paireddevices.getSize()-1);
_i = (int) (0) ;
this.state = 9;
if (true) break;

case 9:
//C
this.state = 4;
// This loop test handles both positive and negative steps. With step 1 and no paired devices,
// limit is −1, so the body never runs and an empty list is shown.
if ((step > 0 && _i <= limit) || (step < 0 && _i >= limit)) this.state = 3;
if (true) break;

case 10:
//C
this.state = 9;
_i = ((int)(0 + _i + step)) ;
if (true) break;

case 3:
//C
this.state = 10;
_names.Add(_paireddevices.GetKeyAt(_i));
 if (true) break;

case 4:
//C
this.state = 5;
;
anywheresoftware.b4a.keywords.Common.InputListAsync(_names,BA.ObjectToCharSequence("Choose device to connect"),-1,main.processBA,anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.WaitFor("inputlist_result", main.processBA, this, null);
this.state = 11;
return;
case 11:
//C
this.state = 5;
_index = (Integer) result[0];
;
if (true) break;

case 5:
//if
this.state = 8;
// A cancel response skips connecting; any other value indexes _names.
if ((_index!=anywheresoftware.b4a.keywords.Common.DialogResponse.CANCEL)) { 
this.state = 7;
}if (true) break;

case 7:
//C
this.state = 8;
_device = new briverel.obd2.terminal.bluetoothmanager._nameandmac();
_device.Name = BA.ObjectToString(_names.Get(_index));
_device.Mac = BA.ObjectToString(_paireddevices.Get(_names.Get(_index)));
parent.mostCurrent._starter._bluetoothmanager._connectto(_device);
// The non-cancellable progress dialog names the device and shows its MAC in parentheses.
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(mostCurrent.activityBA,BA.ObjectToCharSequence("Trying to connect to: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_device.Name)+" ("+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_device.Mac)+")"),anywheresoftware.b4a.keywords.Common.False);
 if (true) break;

case 8:
//C
this.state = -1;
;
if (true) break;

        }
    }
}
}
public static String  _updatestate() throws Exception{
// Enables Make Discoverable and Scan only while the manager reports the adapter enabled; Paired
// Devices is not changed here.
mostCurrent._btnallowconnection.setEnabled(mostCurrent._starter._bluetoothmanager._adapterenabled);
mostCurrent._btnsearchfordevices.setEnabled(mostCurrent._starter._bluetoothmanager._adapterenabled);
return "";
}
}
