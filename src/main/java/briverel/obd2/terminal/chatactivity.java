/*
 * Runs an Android screen that works as a terminal. Typed lines go to the starter class's
 * _bluetoothmanager, replies are appended to a log through _newmessage, and stored command scripts
 * can be edited, saved and executed line by line. The lifecycle part works in stages: onCreate
 * builds a process-wide BA, WaitForLayout polls until the root layout has a size, and
 * afterFirstLayout then raises the globals, activity_create and activity_resume subs in that
 * order. The event subs share static script state (_scriptlines, _lineindex, _scriptrunning,
 * _scripttimer) and reach the view fields through mostCurrent. Scripts are name.obdx files in the
 * internal OBDData folder, each a map whose cmds entry holds the CRLF-joined commands, and
 * MyCommandsname records the last file used.
 */
package briverel.obd2.terminal;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class chatactivity extends Activity implements B4AActivity{
	/**
	 * The instance that currently owns the screen. It is set in onCreate and onResume and cleared
	 * in onPause unless dontPause is set. The static event subs reach every view field through it,
	 * so they need it to be non-null.
	 */
	public static chatactivity mostCurrent;
	/**
	 * Set once WaitForLayout has seen a non-zero width. Each onCreate resets it to false, so the
	 * next instance waits again.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of the process has run. It is passed to activity_create
	 * as FirstTime and then cleared in afterFirstLayout.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide runtime context. The first onCreate creates it and later instances reuse it, so
	 * it outlives any single activity.
	 */
	public static BA processBA;
    /**
     * Per-instance context bound to layout, created in afterFirstLayout. It stays null before
     * that, and onResume uses this to recognise a first start.
     */
    BA activityBA;
    ActivityWrapper _activity;
    /**
     * Menu entries collected by addMenuItem before the options menu is built; null means there are
     * no items.
     */
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = false;
    /**
     * Weak reference to an instance that was paused without finishing, so the next onCreate can
     * finish it and only one instance remains.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but keeps the process marked as running and
     * leaves mostCurrent set.
     */
    public static boolean dontPause;
    /**
     * Cached answers to whether the activity_keypress and activity_keyup subs exist; each stays
     * null until the first matching key event asks.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so that the polling in WaitForLayout and the check in afterFirstLayout both
        // see this instance.
        mostCurrent = this;
		// Only the first instance in a process builds processBA and loads its sub table. Later
		// instances reuse it and instead finish an earlier instance that is still alive.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "briverel.obd2.terminal", "briverel.obd2.terminal.chatactivity");
			processBA.loadHtSubs(this.getClass());
	        // The density is stored globally so that dip conversions such as DipToCurrent use this
	        // device's scale.
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			// p != this keeps the instance being created from finishing itself.
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (chatactivity).");
				p.finish();
			}
		}
        // The process stays marked as paused until afterFirstLayout has raised activity_resume.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		// Window features must be requested before setContentView, so this step comes before the
		// layout is set.
		if (!includeTitle) {
        	this.getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        }
		
        // Stays null until afterFirstLayout stores a weak reference to the new activityBA.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        // The first poll is posted here only when startFromActivity returns true; the helper also
        // receives wl.
        WaitForLayout wl = new WaitForLayout();
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the root layout has been measured, then pins its size and hands over
	 * to afterFirstLayout. It stops at once if that already happened or if no instance is current.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
			
            // A width of 0 means the view has not been laid out yet, so it tries again after
            // another 5 ms.
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
			// Writes the measured height and width into the root's layout params.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
        // A newer instance may have become current during the polling; only the current one
        // continues.
        if (this != mostCurrent)
			return;
		// activityBA and _activity must exist before the globals and activity_create subs run,
		// because those subs load layouts into them.
		activityBA = new BA(this, layout, processBA, "briverel.obd2.terminal", "briverel.obd2.terminal.chatactivity");
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // View ids restart from 0 for each new activity context.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // In shell mode the runtime is told about the new activity through SHELL (first time only)
        // and CREATE events, and _activity is then reinitialised for the shell.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "briverel.obd2.terminal.chatactivity", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals are set up through the main class first, then this activity's _globals,
        // and both run before activity_create.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (chatactivity) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		// Cleared only after activity_create has received true, so FirstTime is true just once per
		// process.
		isFirst = false;
		// If another instance became current during activity_create, this one does not raise
		// resume.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (chatactivity) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu exists from API 11. It is called through reflection, and it
        // rebuilds the menu so that items added during activity_create appear.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
    /**
     * Items keep their insertion order and become real menu entries only in onCreateOptionsMenu.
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
            // The home button is enabled only when an activity_actionbarhomeclick sub exists. The
            // call goes through reflection, and any failure is only logged.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            
        }
            // A hook that returns true takes over menu building entirely.
            if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
                return true;
		// Returning false means no menu is shown.
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
            android.view.MenuItem mi = menu.add(bmi.title);
            if (bmi.drawable != null)
                mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				try {
                    if (bmi.addToBar) {
				        // Called through reflection so the code still runs below API 11.
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, android.view.MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
            // Each item raises <eventname>_click in lower case; for example, eventName "Save"
            // raises "save_click".
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
            
        }
        
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // android.R.id.home is the action bar's home button. Its click is routed to
    // activity_actionbarhomeclick and reported as handled.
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
    // The hook's result is ignored, and the menu is shown in every case.
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null); 
}
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // The event is raised only when a matching sub exists, with hasFocus as its argument.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * One listener per menu item; it passes the item's title as the event sender.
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
     * Returns the class itself; _setupactionbar passes it to clsactionbar._initialize.
     */
    public static Class<?> getObject() {
		return chatactivity.class;
	}
	@Override
	 public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // Hooks see the key first and can consume it.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		// Without an activity_keypress sub, every key goes to the default handling.
		if (onKeySubExist) {
            // From API 18, Back is handed to the handler to run one message later and is reported
            // as consumed at once. Other keys, and Back on older versions, are decided
            // synchronously.
            if (keyCode == KeyEvent.KEYCODE_BACK &&
                    android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
                HandleKeyDelayed hk = new HandleKeyDelayed();
                hk.kc = keyCode;
                BA.handler.post(hk);
                return true;
            }
            else {
				// The key is consumed only when runDirectly returns true; otherwise the default
				// handling runs.
				if (new HandleKeyDelayed().runDirectly(keyCode))
				    return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
    /**
     * Runs the activity_keypress sub either later on the handler (run) or synchronously
     * (runDirectly); kc carries the key code for the delayed case.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;
        public void run() {
            runDirectly(kc);
        }
        public boolean runDirectly(int keyCode) {
            // The sub's Boolean result decides the outcome. Null or True means handled. False for
            // Back finishes the activity and still counts as handled. False for any other key
            // returns false, so the caller falls back to the default handling.
            Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            if (res == null || res == true)
                return true;
            else if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            }
            return false;
        }
    }
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			// Same contract as activity_keypress: a null or True result consumes the key.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
        }
		return super.onKeyUp(keyCode, event);
	}
    @Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// Replacing the stored intent makes getIntent return the newest one.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
    }
    @Override 
	public void onPause() {
		super.onPause();
		// Nothing to do if afterFirstLayout never ran for this instance.
		if (_activity == null)
			return;
		// Only the current instance raises the pause event; an older instance that has been
		// replaced stays silent.
		if (this != mostCurrent)
			return;
		// Open message boxes are dismissed before the pause event.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (chatactivity) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (chatactivity) Pause event (activity is not paused). **");
        // UserClosed is isFinishing(): true when the activity is finishing, false for a pause such
        // as moving to the background.
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // With dontPause set, the process stays unpaused and mostCurrent keeps this instance.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // An instance that is paused but not finishing is remembered, so the next onCreate can
        // finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// Cleared so that a later onCreate never tries to finish a destroyed instance.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        // Becomes current again, so the static subs act on this instance.
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// Resume is raised from a posted message, which runs after this onResume has returned.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
     /**
      * Holds a weak reference to the instance that resumed. If, when it runs, no instance or a
      * different one is current, it does nothing.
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
            BA.LogInfo("** Activity (chatactivity) Resume **");
		    if (mostCurrent != null)
		        processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);

		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	      android.content.Intent data) {
        // The runtime receives the result first; the hook then sees only the request and result
        // codes.
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		// Raises the globals sub, which creates fresh wrapper objects and resets the static script
		// state.
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            Object[] o;
            // One activity_permissionresult event is
            // raised per permission, and grantResults is indexed in step with permissions.
            if (grantResults[i] == android.content.pm.PackageManager.PERMISSION_GRANTED)
                o = new Object[] {permissions[i], true};
            else
                o = new Object[] {permissions[i], false};
            // Raised through the cross-thread path. For example, permissions {A,B} with grants
            // {GRANTED, DENIED} raise (A,true) and then (B,false).
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }
    public static void initializeProcessGlobals() {
        try {
            // Looks up initializeProcessGlobals on the package's main class through reflection.
            // Any failure, including a missing class or method, becomes a RuntimeException that
            // aborts creation.
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Process-wide timer that steps through script lines. _process_globals creates it, and
 * _activity_create initialises it with the event prefix Timer1, so its ticks call _timer1_tick.
 */
public static anywheresoftware.b4a.objects.Timer _scripttimer = null;
/**
 * Name of the file shown in the editor, including the .obdx extension.
 */
public static String _currentfilename = "";
public static String _folderpath = "";
/**
 * Gradient colours for the log and input backgrounds, set in _globals.
 */
public static int[] _gcolors = null;
public static int[] _gcolor2 = null;
/**
 * Script lines split from the last file picked in the Load list; empty until a file is picked.
 */
public static String[] _scriptlines = null;
/**
 * Index of the line last sent; -1 before the first tick of a run.
 */
public static int _lineindex = 0;
/**
 * True from Execute until the tick after the last line; _newmessage re-arms the timer only while
 * it is set.
 */
public static boolean _scriptrunning = false;
/**
 * Path of the internal OBDData folder, used only for the existence check in _activity_create.
 */
public static String _datafolder = "";
/**
 * Action bar items created in _setupactionbar; Load and Execute are disabled while the editor
 * panel is open.
 */
public anywheresoftware.b4a.objects.ConcreteViewWrapper _editmenuitem = null;
public anywheresoftware.b4a.objects.ConcreteViewWrapper _executemenuitem = null;
public anywheresoftware.b4a.objects.ConcreteViewWrapper _loadmenuitem = null;
public anywheresoftware.b4a.agraham.dialogs.InputDialog.CustomLayoutDialog _newfiledialog = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txtinput = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txtlog = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnsend = null;
/**
 * Panel that hosts the action bar; the views below are placed using its height.
 */
public anywheresoftware.b4a.objects.PanelWrapper _pnlab = null;
public clsactionbar _actionbar = null;
public anywheresoftware.b4a.objects.HorizontalScrollViewWrapper _actionbarscroll = null;
/**
 * Drop-down file list opened by Load; picking an entry loads that file as the script.
 */
public b4a.example3.customlistview _fileslistx = null;
/**
 * Holds the last used file name under the key fn and is stored as MyCommandsname.
 */
public anywheresoftware.b4a.objects.collections.Map _namemap = null;
/**
 * Map form of a command file: the key cmds holds the CRLF-joined command text.
 */
public anywheresoftware.b4a.objects.collections.Map _commands = null;
/**
 * Holds the folder under the key path and is stored as MyCommands.path.
 */
public anywheresoftware.b4a.objects.collections.Map _pathmap = null;
public anywheresoftware.b4a.objects.collections.List _filenames = null;
public anywheresoftware.b4a.objects.drawable.GradientDrawable _gd = null;
public anywheresoftware.b4a.objects.drawable.GradientDrawable _gd2 = null;
/**
 * Editor panel containing the command text, the side file list and the Save, New and Close
 * buttons.
 */
public anywheresoftware.b4a.objects.PanelWrapper _pnlulv = null;
public anywheresoftware.b4a.objects.LabelWrapper _label1 = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblfn = null;
public anywheresoftware.b4a.objects.LabelWrapper _label2 = null;
public anywheresoftware.b4a.objects.EditTextWrapper _cmds = null;
/**
 * File list beside the editor; picking an entry loads that file into the editor.
 */
public b4a.example3.customlistview _fileslist = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnsave = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnnew = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnclose = null;
/**
 * Name field read by the New dialog; its text plus .obdx becomes the new file name.
 */
public anywheresoftware.b4a.objects.FloatLabeledEditTextWrapper _newfile = null;
public briverel.obd2.terminal.main _main = null;
public briverel.obd2.terminal.starter _starter = null;

/**
 * Builds the screen in stages. It sets up the script timer, loads layout "2", styles and places
 * the log and input, makes sure the OBDData folder and a sample file exist, and reopens the last
 * used file in the editor. It then builds the file lists and the action bar.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
// 300 ms is the delay between a reply arriving and the next script line being sent; the timer
// stays off until Execute.
_scripttimer.Initialize(processBA,"Timer1",(long) (300));
_scripttimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._activity.LoadLayout("2",mostCurrent.activityBA);
mostCurrent._pnlulv.setVisible(anywheresoftware.b4a.keywords.Common.False);
// The log and input get gradient backgrounds with 20 dip corners.
mostCurrent._gd.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),_gcolors);
mostCurrent._gd.setCornerRadius((float) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20))));
mostCurrent._txtlog.setBackground((android.graphics.drawable.Drawable)(mostCurrent._gd.getObject()));
mostCurrent._gd2.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),_gcolor2);
mostCurrent._gd2.setCornerRadius((float) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20))));
mostCurrent._txtinput.setBackground((android.graphics.drawable.Drawable)(mostCurrent._gd2.getObject()));
// The log sits 3 dip below the action bar panel and spans the width less 10 dip, with a 5 dip left
// margin. For example, on a 1080 px screen at density 3 the width is 1080 − 30 = 1050 and left is
// 15, so 15 px remain on the right.
mostCurrent._txtlog.setTop(mostCurrent._pnlab.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (3)));
mostCurrent._txtlog.setWidth((int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))));
mostCurrent._txtlog.setLeft(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)));
// The input and the Send button share one row, 5 dip below the log.
mostCurrent._txtinput.setTop(mostCurrent._txtlog.getTop()+mostCurrent._txtlog.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)));
mostCurrent._btnsend.setTop(mostCurrent._txtlog.getTop()+mostCurrent._txtlog.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)));
mostCurrent._txtinput.setLeft(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)));
_datafolder = anywheresoftware.b4a.keywords.Common.File.Combine(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"OBDData");
// First start: create the data folder with a sample command file.
if (anywheresoftware.b4a.keywords.Common.File.Exists(_datafolder,"")==anywheresoftware.b4a.keywords.Common.False) { 
// Creates the folder, writes sample.obdx with three commands under cmds, and lists it.
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"OBDData");
_folderpath = anywheresoftware.b4a.keywords.Common.File.getDirInternal()+"/OBDData";
_currentfilename = "sample.obdx";
if (mostCurrent._commands.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._commands.Initialize();};
mostCurrent._commands.Put((Object)("cmds"),(Object)("AT Z"+anywheresoftware.b4a.keywords.Common.CRLF+"AT ST FF"+anywheresoftware.b4a.keywords.Common.CRLF+"AT SP 0"));
anywheresoftware.b4a.keywords.Common.File.WriteMap(_folderpath,_currentfilename,mostCurrent._commands);
_loadfileslist();
 };
// Every start begins with sample.obdx and replaces it with the name stored in MyCommandsname when
// that file exists.
_currentfilename = "sample.obdx";
if (mostCurrent._commands.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._commands.Initialize();};
if (mostCurrent._namemap.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._namemap.Initialize();};
_folderpath = anywheresoftware.b4a.keywords.Common.File.getDirInternal()+"/OBDData";
if (anywheresoftware.b4a.keywords.Common.File.Exists(_folderpath,"MyCommandsname")==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._namemap = anywheresoftware.b4a.keywords.Common.File.ReadMap(_folderpath,"MyCommandsname");
// namemap only ever holds the "fn" key, so index 0 is the last used file name. It replaces the
// "sample.obdx" default.
_currentfilename = BA.ObjectToString(mostCurrent._namemap.GetValueAt((int) (0)));
 };
// The editor panel fills the height below the action bar less 90 dip. For example, at density 3
// with a 1920 px screen and a 168 px bar: 1920 − 168 − 270 = 1482 px.
mostCurrent._pnlulv.setHeight((int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-mostCurrent._pnlab.getHeight()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (90))));
mostCurrent._pnlulv.setTop((int) (mostCurrent._pnlab.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (3))));
if (anywheresoftware.b4a.keywords.Common.File.Exists(_folderpath,"MyCommandsname")==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._namemap = anywheresoftware.b4a.keywords.Common.File.ReadMap(_folderpath,"MyCommandsname");
_currentfilename = BA.ObjectToString(mostCurrent._namemap.GetValueAt((int) (0)));
 };
// When the current file does not exist, the editor text is not changed.
if (anywheresoftware.b4a.keywords.Common.File.Exists(_folderpath,_currentfilename)==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._commands = anywheresoftware.b4a.keywords.Common.File.ReadMap(_folderpath,_currentfilename);
// Files written by this class hold only the cmds key, so the value at index 0 is the command text.
mostCurrent._cmds.setText(BA.ObjectToCharSequence(mostCurrent._commands.GetValueAt((int) (0))));
 };
mostCurrent._lblfn.setText(BA.ObjectToCharSequence(_stripextension(_currentfilename)));
// The file name label starts 2 dip to the right of label1.
mostCurrent._lblfn.setLeft((int) (mostCurrent._label1.getWidth()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2))));
_loadfileslist();
// The action bar is built only after the views it measures have been loaded and placed.
_setupactionbar();
mostCurrent._pnlulv.setHeight((int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (90))-mostCurrent._pnlab.getHeight()));
mostCurrent._cmds.setWidth((int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (62),mostCurrent.activityBA)));
mostCurrent._cmds.setTop((int) (mostCurrent._lblfn.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (3))));
// Save, Close and New sit in one row, 10 dip below the editor text.
mostCurrent._btnsave.setTop((int) (mostCurrent._cmds.getTop()+mostCurrent._cmds.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))));
mostCurrent._btnclose.setTop((int) (mostCurrent._cmds.getTop()+mostCurrent._cmds.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))));
mostCurrent._btnnew.setTop((int) (mostCurrent._cmds.getTop()+mostCurrent._cmds.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))));
// The editor text gets the same gradient with 1 dip corners.
mostCurrent._gd.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),_gcolors);
mostCurrent._gd.setCornerRadius((float) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1))));
mostCurrent._cmds.setBackground((android.graphics.drawable.Drawable)(mostCurrent._gd.getObject()));
return "";
}
/**
 * Bluetooth is disconnected only when the user closed the activity; a pause for any other reason
 * keeps the connection.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
if (_userclosed) { 
starter._bluetoothmanager._disconnect();
 };
return "";
}
/**
 * Each resume enables or disables Send from the current connection state.
 */
public static String  _activity_resume() throws Exception{
_updatestate();
return "";
}
/**
 * Closing the editor re-enables the Load and Execute items that _home_click disabled.
 */
public static String  _btnclose_click() throws Exception{
mostCurrent._pnlulv.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._loadmenuitem.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._executemenuitem.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Starts the resumable sub, which returns at its first WaitFor and continues when the dialog
 * events arrive.
 */
public static void  _btnnew_click() throws Exception{
ResumableSub_btnNew_Click rsub = new ResumableSub_btnNew_Click(null);
rsub.resume(processBA, null);
}
/**
 * State machine for the New dialog. State 0 shows the dialog and waits for dialog_ready. State 29
 * loads the dlg layout into the returned panel and waits for dialog_result, and state 30 stores
 * the response. From state 1, a positive response with a valid name writes and records the file,
 * an invalid name shows a toast, and state -1 ends the sub.
 */
public static class ResumableSub_btnNew_Click extends BA.ResumableSub {
public ResumableSub_btnNew_Click(briverel.obd2.terminal.chatactivity parent) {
this.parent = parent;
}
briverel.obd2.terminal.chatactivity parent;
Object _sf = null;
anywheresoftware.b4a.objects.PanelWrapper _pnl = null;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// _sf is the dialog's sender object; both WaitFor calls filter on it, so only this dialog's events
// resume the sub.
_sf = mostCurrent._newfiledialog.ShowAsync("Enter new file name","Ok","Cancel","",mostCurrent.activityBA,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"form.png").getObject()),anywheresoftware.b4a.keywords.Common.True);
mostCurrent._newfiledialog.SetSize(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (280)));
anywheresoftware.b4a.keywords.Common.WaitFor("dialog_ready", processBA, this, _sf);
this.state = 29;
return;
case 29:
this.state = 1;
// result[0] carries the panel sent with dialog_ready.
_pnl = (anywheresoftware.b4a.objects.PanelWrapper) result[0];
_pnl.LoadLayout("dlg",mostCurrent.activityBA);
anywheresoftware.b4a.keywords.Common.WaitFor("dialog_result", processBA, this, _sf);
this.state = 30;
return;
case 30:
this.state = 1;
// result[0] carries the response code sent with dialog_result.
_result = (Integer) result[0];
if (true) break;

case 1:
this.state = 28;
// Any response other than POSITIVE goes straight to state 28 and ends the sub.
if (_result==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
if (true) break;

case 4:
this.state = 27;
// The name is checked without an extension; .obdx is added only when the file is written.
if (_isvalidfilename(mostCurrent._newfile.getText())==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 6;
}else {
this.state = 26;
}if (true) break;

case 6:
this.state = 7;
if (true) break;

case 7:
this.state = 12;
if (mostCurrent._commands.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 12;
mostCurrent._commands.Initialize();
if (true) break;

case 12:
this.state = 13;
// A new file starts with the same three sample commands; for example, the name "car" writes
// car.obdx.
mostCurrent._commands.Put((Object)("cmds"),(Object)("AT Z"+anywheresoftware.b4a.keywords.Common.CRLF+"AT ST FF"+anywheresoftware.b4a.keywords.Common.CRLF+"AT SP 0"));
anywheresoftware.b4a.keywords.Common.File.WriteMap(_folderpath,mostCurrent._newfile.getText()+".obdx",mostCurrent._commands);
if (true) break;

case 13:
this.state = 18;
if (mostCurrent._namemap.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 18;
mostCurrent._namemap.Initialize();
if (true) break;

case 18:
this.state = 19;
// The new file becomes the last used file in MyCommandsname.
mostCurrent._namemap.Put((Object)("fn"),(Object)(mostCurrent._newfile.getText()+".obdx"));
anywheresoftware.b4a.keywords.Common.File.WriteMap(_folderpath,"MyCommandsname",mostCurrent._namemap);
if (true) break;

case 19:
this.state = 24;
if (mostCurrent._pathmap.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 21;
}if (true) break;

case 21:
this.state = 24;
mostCurrent._pathmap.Initialize();
if (true) break;

case 24:
this.state = 27;
mostCurrent._pathmap.Put((Object)("path"),(Object)(_folderpath));
anywheresoftware.b4a.keywords.Common.File.WriteMap(_folderpath,"MyCommands.path",mostCurrent._pathmap);
// The lists are rebuilt so the new file appears in them.
_loadfileslist();
 if (true) break;

case 26:
this.state = 27;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(" Not a Valid File Name"),anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 27:
this.state = 28;
 if (true) break;

case 28:
this.state = -1;
if (true) break;
}
}
}
}
/**
 * Empty body; ResumableSub_btnNew_Click waits on these two event names.
 */
public static void  _dialog_ready(anywheresoftware.b4a.objects.PanelWrapper _pnl) throws Exception{
}
public static void  _dialog_result(int _result) throws Exception{
}
/**
 * Saves the editor text into the current file under cmds, then records the file and the folder as
 * last used. Empty text shows an error instead.
 */
public static String  _btnsave_click() throws Exception{
if (mostCurrent._cmds.getText().length()==0) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Nothing to save.\nCommands list is empty"),BA.ObjectToCharSequence("Error"),mostCurrent.activityBA);
 }else {
if (mostCurrent._commands.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._commands.Initialize();};
mostCurrent._commands.Put((Object)("cmds"),(Object)(mostCurrent._cmds.getText()));
anywheresoftware.b4a.keywords.Common.File.WriteMap(_folderpath,_currentfilename,mostCurrent._commands);
if (mostCurrent._namemap.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._namemap.Initialize();};
mostCurrent._namemap.Put((Object)("fn"),(Object)(_currentfilename));
anywheresoftware.b4a.keywords.Common.File.WriteMap(_folderpath,"MyCommandsname",mostCurrent._namemap);
if (mostCurrent._pathmap.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._pathmap.Initialize();};
mostCurrent._pathmap.Put((Object)("path"),(Object)(_folderpath));
anywheresoftware.b4a.keywords.Common.File.WriteMap(_folderpath,"MyCommands.path",mostCurrent._pathmap);
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("File: "+_stripextension(_currentfilename)),BA.ObjectToCharSequence("File Saved"),mostCurrent.activityBA);
 };
return "";
}
public static String  _btnsend_click() throws Exception{
// The line is sent before it is logged. SelectAll leaves the text in place, so the log shows what
// was sent and the next keystroke replaces it.
starter._bluetoothmanager._sendline(mostCurrent._txtinput.getText());
mostCurrent._txtinput.SelectAll();
mostCurrent._txtinput.RequestFocus();
_addtolog("Me",mostCurrent._txtinput.getText());
return "";
}
/**
 * Cuts at the last dot: "sample.obdx" becomes "sample" and "a.b.obdx" becomes "a.b"; a name with
 * no dot is returned unchanged.
 */
public static String _stripextension(String _fn) throws Exception{
int _pos = 0;
_pos = _fn.lastIndexOf(".");
if (_pos!=-1) { 
_fn = _fn.substring((int) (0),_pos);
 };
return _fn;
}
public static String  _executescript_click(clsactionbar _actionbar,anywheresoftware.b4a.objects.ConcreteViewWrapper _item) throws Exception{
// Starts at -1 because _timer1_tick increments before indexing, so the first tick sends _scriptlines[0].
// _scriptlines is filled only by _fileslistx_itemclick; while it is still the empty array from _globals,
// the first tick reports the script finished.
_lineindex = (int) (-1);
// With the timer enabled, the first line is sent on the first tick, 300 ms later.
_scripttimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_scriptrunning = anywheresoftware.b4a.keywords.Common.True;
_addtolog(anywheresoftware.b4a.keywords.Common.CRLF+"OBD","Script execution started!");
return "";
}
/**
 * A pick in the editor list loads the file into the editor and records it as last used. If the
 * file does not exist, only _currentfilename changes.
 */
public static String  _fileslist_itemclick(int _index,Object _value) throws Exception{
_currentfilename = BA.ObjectToString(_value);
if (anywheresoftware.b4a.keywords.Common.File.Exists(_folderpath,_currentfilename)==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._commands = anywheresoftware.b4a.keywords.Common.File.ReadMap(_folderpath,_currentfilename);
mostCurrent._cmds.setText(BA.ObjectToCharSequence(mostCurrent._commands.GetValueAt((int) (0))));
mostCurrent._lblfn.setText(BA.ObjectToCharSequence(_stripextension(_currentfilename)));
if (mostCurrent._namemap.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._namemap.Initialize();};
mostCurrent._namemap.Put((Object)("fn"),(Object)(_currentfilename));
anywheresoftware.b4a.keywords.Common.File.WriteMap(_folderpath,"MyCommandsname",mostCurrent._namemap);
if (mostCurrent._pathmap.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._pathmap.Initialize();};
mostCurrent._pathmap.Put((Object)("path"),(Object)(_folderpath));
anywheresoftware.b4a.keywords.Common.File.WriteMap(_folderpath,"MyCommands.path",mostCurrent._pathmap);
 };
return "";
}
/**
 * A pick in the Load list shows the file's commands in the log and splits them into _scriptlines;
 * the sample text, for example, gives three lines. The list is hidden even when the file does not
 * exist.
 */
public static String  _fileslistx_itemclick(int _index,Object _value) throws Exception{
_currentfilename = BA.ObjectToString(_value);
if (anywheresoftware.b4a.keywords.Common.File.Exists(_folderpath,_currentfilename)==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._commands = anywheresoftware.b4a.keywords.Common.File.ReadMap(_folderpath,_currentfilename);
mostCurrent._txtlog.setText(BA.ObjectToCharSequence(mostCurrent._commands.GetValueAt((int) (0))));
// The split works on the log text because that text was just replaced by the file's commands,
// which are joined with CRLF.
_scriptlines = anywheresoftware.b4a.keywords.Common.Regex.Split(anywheresoftware.b4a.keywords.Common.CRLF,mostCurrent._txtlog.getText());
 };
mostCurrent._fileslistx._getbase().setVisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Creates fresh wrappers for this instance and resets the script state. It runs on every activity
 * creation, so a new instance starts with empty _scriptlines, _lineindex 0 and no running script.
 */
public static String  _globals() throws Exception{
mostCurrent._editmenuitem = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
mostCurrent._executemenuitem = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
mostCurrent._loadmenuitem = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
mostCurrent._newfiledialog = new anywheresoftware.b4a.agraham.dialogs.InputDialog.CustomLayoutDialog();
mostCurrent._txtinput = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._txtlog = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._btnsend = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._pnlab = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._actionbar = new clsactionbar();
mostCurrent._actionbarscroll = new anywheresoftware.b4a.objects.HorizontalScrollViewWrapper();
mostCurrent._fileslistx = new b4a.example3.customlistview();
_currentfilename = "";
_folderpath = "";
mostCurrent._namemap = new anywheresoftware.b4a.objects.collections.Map();
mostCurrent._commands = new anywheresoftware.b4a.objects.collections.Map();
mostCurrent._pathmap = new anywheresoftware.b4a.objects.collections.Map();
mostCurrent._filenames = new anywheresoftware.b4a.objects.collections.List();
mostCurrent._gd = new anywheresoftware.b4a.objects.drawable.GradientDrawable();
_gcolors = new int[]{-6757226,-8485670,-7392167};
mostCurrent._gd2 = new anywheresoftware.b4a.objects.drawable.GradientDrawable();
_gcolor2 = new int[]{-6757226,-8485670,-7392167};
// Zero-length array, so the fill that follows has no element to set.
_scriptlines = new String[(int) (0)];
java.util.Arrays.fill(_scriptlines,"");
_lineindex = (int) (0);
_scriptrunning = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._pnlulv = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._label1 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblfn = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._label2 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._cmds = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._fileslist = new b4a.example3.customlistview();
mostCurrent._btnsave = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnnew = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnclose = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._newfile = new anywheresoftware.b4a.objects.FloatLabeledEditTextWrapper();
_datafolder = "";
return "";
}
/**
 * The Edit item toggles the editor panel and disables Load and Execute while the panel is open. It
 * also reloads the current file into the editor when that file exists.
 */
public static String  _home_click(clsactionbar _actionbar,anywheresoftware.b4a.objects.ConcreteViewWrapper _item) throws Exception{
mostCurrent._pnlulv.setVisible(anywheresoftware.b4a.keywords.Common.Not(mostCurrent._pnlulv.getVisible()));
if (mostCurrent._pnlulv.getVisible()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._loadmenuitem.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._executemenuitem.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 }else {
mostCurrent._loadmenuitem.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._executemenuitem.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 };
if (anywheresoftware.b4a.keywords.Common.File.Exists(_folderpath,_currentfilename)==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._commands = anywheresoftware.b4a.keywords.Common.File.ReadMap(_folderpath,_currentfilename);
mostCurrent._cmds.setText(BA.ObjectToCharSequence(mostCurrent._commands.GetValueAt((int) (0))));
mostCurrent._lblfn.setText(BA.ObjectToCharSequence(_stripextension(_currentfilename)));
 };
return "";
}
// Accepts only non-empty names made of letters and digits (no ASCII/Latin-1 symbols or control characters).
public static boolean  _isvalidfilename(String _fn) throws Exception{
int _i = 0;
{
final int step272 = 1;
// The four scans reject every character in 0x00–0x2F, 0x3A–0x40, 0x5B–0x60 and 0x7B–0xFF. For
// example, "Car2" passes, "my file" fails on the space (0x20), and "obd_1" fails on the underscore
// (0x5F).
final int limit272 = (int) (0x2f);
_i = (int) (0x0) ;
for (;_i <= limit272 ;_i = _i + step272 ) {
if (_fn.contains(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(_i)))) { 
return anywheresoftware.b4a.keywords.Common.False;};
 }
};
{
final int step274 = 1;
final int limit274 = (int) (0x40);
_i = (int) (0x3a) ;
for (;_i <= limit274 ;_i = _i + step274 ) {
if (_fn.contains(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(_i)))) { 
return anywheresoftware.b4a.keywords.Common.False;};
 }
};
{
final int step276 = 1;
final int limit276 = (int) (0x60);
_i = (int) (0x5b) ;
for (;_i <= limit276 ;_i = _i + step276 ) {
if (_fn.contains(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(_i)))) { 
return anywheresoftware.b4a.keywords.Common.False;};
 }
};
{
final int step278 = 1;
final int limit278 = (int) (0xff);
_i = (int) (0x7b) ;
for (;_i <= limit278 ;_i = _i + step278 ) {
if (_fn.contains(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(_i)))) { 
return anywheresoftware.b4a.keywords.Common.False;};
 }
};
// An empty name passes every scan, so it is rejected here.
if (_fn.length()==0) { 
return anywheresoftware.b4a.keywords.Common.False;};
return anywheresoftware.b4a.keywords.Common.True;
}
public static String _addtolog(String _name,String _message) throws Exception{
// Appends one line of the form "name: message" plus CRLF, for example "Me: AT Z", and then moves
// the cursor to the end.
mostCurrent._txtlog.setText(BA.ObjectToCharSequence(mostCurrent._txtlog.getText()+_name+": "+_message+anywheresoftware.b4a.keywords.Common.CRLF));
mostCurrent._txtlog.setSelectionStart(mostCurrent._txtlog.getText().length());
return "";
}
public static String  _newmessage(String _message) throws Exception{
// Logs the reply under the name OBD.
_addtolog("OBD",_message);
// Only a running script re-arms the timer. _timer1_tick clears _scriptrunning after the last line, so later
// replies are just logged.
if (_scriptrunning) { 
_scripttimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
/**
 * Creates the timer once per process; _activity_create initialises it.
 */
public static String  _process_globals() throws Exception{
_scripttimer = new anywheresoftware.b4a.objects.Timer();
return "";
}
/**
 * Rebuilds both file lists from the folder listing. Each entry shows the name without its
 * extension and carries the full file name as the value passed to the item-click subs.
 */
public static String _loadfileslist() throws Exception{
int _i = 0;
String _fn = "";
mostCurrent._fileslistx._clear();
mostCurrent._fileslist._clear();
mostCurrent._filenames.Initialize();
mostCurrent._filenames = anywheresoftware.b4a.keywords.Common.File.ListFiles(_folderpath);
if (mostCurrent._filenames.getSize()>0) { 
{
final int step189 = 1;
final int limit189 = (int) (mostCurrent._filenames.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit189 ;_i = _i + step189 ) {
// The match uses contains, so "x.obdx.bak" is also listed, shown as "x.obdx".
if (BA.ObjectToString(mostCurrent._filenames.Get(_i)).contains(".obdx")) { 
_fn = BA.ObjectToString(mostCurrent._filenames.Get(_i));
mostCurrent._fileslistx._addtextitem(_stripextension(_fn),mostCurrent._filenames.Get(_i));
mostCurrent._fileslist._addtextitem(_stripextension(_fn),mostCurrent._filenames.Get(_i));
 };
 }
};
 };
return "";
}
/**
 * Builds the action bar with Load, Execute and Edit items inside a horizontal scroll view on
 * pnlab. It then places the drop-down list below the bar and the editor list beside the editor
 * text.
 */
public static String _setupactionbar() throws Exception{
anywheresoftware.b4a.objects.drawable.GradientDrawable _gdn = null;
int _space = 0;
// The bar is first initialised on pnlab and then again on the scroll panel once that panel exists,
// so the items live inside the scrollable panel.
mostCurrent._actionbar._initialize(mostCurrent.activityBA,mostCurrent._pnlab,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.True,mostCurrent._pnlab.getHeight(),getObject());
mostCurrent._pnlab.setTop((int) (0));
mostCurrent._actionbarscroll.Initialize(mostCurrent.activityBA,mostCurrent._pnlab.getWidth(),"");
mostCurrent._actionbarscroll.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._pnlab.AddView((android.view.View)(mostCurrent._actionbarscroll.getObject()),(int) (0),(int) (0),mostCurrent._pnlab.getWidth(),mostCurrent._pnlab.getHeight());
mostCurrent._actionbar._initialize(mostCurrent.activityBA,mostCurrent._actionbarscroll.getPanel(),anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.False,mostCurrent._pnlab.getHeight(),getObject());
_gdn = new anywheresoftware.b4a.objects.drawable.GradientDrawable();
_gdn.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{anywheresoftware.b4a.keywords.constants.Colors.RGB((int) (200),(int) (200),(int) (255)),anywheresoftware.b4a.keywords.constants.Colors.RGB((int) (30),(int) (30),(int) (200))});
mostCurrent._actionbar._setbackgrounddrawable(_gdn.getObject());
mostCurrent._actionbarscroll.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._actionbar._clearitems();
mostCurrent._actionbar._setdivider(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"divider.png").getObject());
// The event names route clicks to _script_click, _executescript_click and _home_click.
mostCurrent._loadmenuitem = mostCurrent._actionbar._additem(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"home.png").getObject(),"Load",(byte) 7,(short) 1,"Script_Click","");
mostCurrent._executemenuitem = mostCurrent._actionbar._additem(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"home.png").getObject(),"Execute",(byte) 7,(short) 2,"ExecuteScript_Click","");
mostCurrent._editmenuitem = mostCurrent._actionbar._additem(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"home.png").getObject(),"Edit",(byte) 7,(short) 3,"Home_Click","");
// The panel width ends at the last item's right edge.
mostCurrent._actionbarscroll.getPanel().setWidth((int) (mostCurrent._editmenuitem.getLeft()+mostCurrent._editmenuitem.getWidth()));
// _space is the free width; for example, 1080 − 600 = 480 px, so the panel grows to 1080. When the
// items are wider than the screen, _space is negative and the panel keeps its width, so the bar
// scrolls.
_space = (int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-mostCurrent._actionbarscroll.getPanel().getWidth());
// Stretch the bar when there is free horizontal space.
if (_space>0) { 
mostCurrent._actionbarscroll.getPanel().setWidth((int) (_space+mostCurrent._actionbarscroll.getPanel().getWidth()));
 };
mostCurrent._actionbar._getactionbarbase().setWidth(mostCurrent._actionbarscroll.getPanel().getWidth());
mostCurrent._actionbar._refreshlayout();
// The drop-down list sits 2 dip below the bar, takes 30% of the height and 36% of the width,
// starts 42 dip from the left, and stays hidden until Load.
mostCurrent._fileslistx._getbase().setTop((int) (mostCurrent._pnlab.getTop()+mostCurrent._pnlab.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2))));
mostCurrent._fileslistx._getbase().setHeight((int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (30),mostCurrent.activityBA)));
mostCurrent._fileslistx._getbase().setLeft(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (42)));
mostCurrent._fileslistx._getbase().setWidth((int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (36),mostCurrent.activityBA)));
mostCurrent._fileslistx._sv.setHeight((int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (30),mostCurrent.activityBA)));
mostCurrent._fileslistx._sv.setWidth((int) (mostCurrent._fileslistx._getbase().getWidth()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2))));
mostCurrent._fileslistx._defaulttextcolor = anywheresoftware.b4a.keywords.Common.Colors.Blue;
mostCurrent._fileslistx._defaulttextbackgroundcolor = anywheresoftware.b4a.keywords.Common.Colors.LightGray;
_loadfileslist();
mostCurrent._fileslistx._getbase().setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._pnlulv.setHeight((int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (90))-mostCurrent._pnlab.getHeight()));
mostCurrent._cmds.setWidth((int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (62),mostCurrent.activityBA)));
mostCurrent._cmds.setTop((int) (mostCurrent._lblfn.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (3))));
mostCurrent._btnsave.setTop((int) (mostCurrent._cmds.getTop()+mostCurrent._cmds.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))));
mostCurrent._btnclose.setTop((int) (mostCurrent._cmds.getTop()+mostCurrent._cmds.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))));
mostCurrent._btnnew.setTop((int) (mostCurrent._cmds.getTop()+mostCurrent._cmds.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))));
mostCurrent._fileslist._getbase().setTop(mostCurrent._cmds.getTop());
mostCurrent._fileslist._getbase().setHeight(mostCurrent._cmds.getHeight());
// The editor list sits 3 dip to the right of the 62%x editor text, is 36%x wide, and matches the
// text's top and height.
mostCurrent._fileslist._getbase().setLeft((int) (mostCurrent._cmds.getWidth()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (3))));
mostCurrent._fileslist._getbase().setWidth((int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (36),mostCurrent.activityBA)));
mostCurrent._fileslist._sv.setHeight(mostCurrent._cmds.getHeight());
mostCurrent._fileslist._sv.setWidth((int) (mostCurrent._fileslist._getbase().getWidth()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2))));
mostCurrent._fileslist._defaulttextcolor = anywheresoftware.b4a.keywords.Common.Colors.Blue;
mostCurrent._fileslist._defaulttextbackgroundcolor = anywheresoftware.b4a.keywords.Common.Colors.LightGray;
mostCurrent._label2.setLeft(mostCurrent._fileslist._getbase().getLeft());
_loadfileslist();
return "";
}
/**
 * The Load item toggles the drop-down file list.
 */
public static String  _script_click(clsactionbar _actionbar,anywheresoftware.b4a.objects.ConcreteViewWrapper _item) throws Exception{
mostCurrent._fileslistx._getbase().setVisible(anywheresoftware.b4a.keywords.Common.Not(mostCurrent._fileslistx._getbase().getVisible()));
return "";
}
/**
 * Each tick sends one script line and disables the timer. _newmessage re-arms it when a reply
 * arrives, so every line waits for a response and then 300 ms. With _scriptlines = {"AT Z",
 * "AT ST FF","AT SP 0"} and _lineindex = -1, ticks 1–3 send _scriptlines[0].._scriptlines[2] and
 * tick 4 (_lineindex = 3 > 2) ends the script. If no reply ever comes, the script stays stalled.
 */
public static String  _timer1_tick() throws Exception{
_lineindex = (int) (_lineindex+1);
_scripttimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
if (_lineindex>_scriptlines.length-1) { 
_scriptrunning = anywheresoftware.b4a.keywords.Common.False;
_addtolog("OBD","Script execution finished!");
 }else {
starter._bluetoothmanager._sendline(_scriptlines[_lineindex]);
 };
return "";
}
/**
 * Enter sends only while Send is enabled, which means the connection flag was true at the last
 * _updatestate.
 */
public static String  _txtinput_enterpressed() throws Exception{
if (mostCurrent._btnsend.getEnabled()) { 
_btnsend_click();};
return "";
}
public static String  _updatestate() throws Exception{
// Send follows starter._bluetoothmanager._connected as read at this moment.
mostCurrent._btnsend.setEnabled(starter._bluetoothmanager._connected);
return "";
}
}
