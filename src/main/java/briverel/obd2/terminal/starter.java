/*
 * Runs as an Android service that starts first in the process. onCreate builds the shared
 * processBA, runs main's process globals, loads the sub table and raises service_create. That
 * event initializes the single shared bluetoothmanager and starts the ad-consent flow. Start
 * commands reach service_start either at once or after layouts are ready. The consent flow is a
 * resumable state machine: it requests consent info and waits for its event, logs the result, then
 * polls every 100 ms while main is paused before queueing ConsentStateAvailable to it.
 */
package briverel.obd2.terminal;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.admobwrapper.ConsentManager;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ServiceHelper;

public class starter extends android.app.Service {
	/**
	 * Wraps any incoming broadcast as the "b4a_internal_intent" extra of a new intent aimed at
	 * this service.
	 */
	public static class starter_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
			BA.LogInfo("** Receiver (starter) OnReceive **");
			android.content.Intent in = new android.content.Intent(context, starter.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startServiceFromReceiver
					(context, in, true, BA.class);
		}

	}
    /**
     * Set in onCreate and read by the consent state machine to reach the main activity.
     */
    static starter mostCurrent;
	public static BA processBA;
    private anywheresoftware.b4a.objects.ServiceHelper _service;
    public Common __c = null;
    /**
     * Single process-wide instance created in process_globals and shared by all screens.
     */
    public static bluetoothmanager _bluetoothmanager = null;
public static ConsentManager _consentmanager = null;
public briverel.obd2.terminal.main _mainactivity = null;
public briverel.obd2.terminal.chatactivity _chatactivity = null;
public static void  _admob_consent() throws Exception{
// No parent is needed, because the state machine reads only static fields.
ResumableSub_Admob_Consent rsub = new ResumableSub_Admob_Consent(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_Admob_Consent extends BA.ResumableSub {
public ResumableSub_Admob_Consent(briverel.obd2.terminal.starter parent) {
this.parent = parent;
}
briverel.obd2.terminal.starter parent;
boolean _success = false;

// State machine: requests the consent info, waits for the result, then waits until Main is resumed.
@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Each case sets the next state before doing its work. A return suspends the sub until WaitFor
    // or Sleep calls resume again, and a break loops on to the next case.
    while (true) {
        switch (state) {
            case -1:
return;
case 0:
this.state = 1;
_consentmanager.Initialize(processBA,"consent");
_consentmanager.RequestInfoUpdate(anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)("pub-0000000000000000")}));
anywheresoftware.b4a.keywords.Common.WaitFor("consent_infoupdated", processBA, this, null);
// When consent_infoupdated fires, resume re-enters at state 9 with result[0] holding the success
// flag.
this.state = 9;
return;
case 9:
this.state = 1;
_success = (Boolean) result[0];
;
if (true) break;

case 1:
this.state = 4;
// On failure, the flow goes through state 3 to log the error. On success, it goes straight to 4,
// and both paths reach 4.
if (_success==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
anywheresoftware.b4a.keywords.Common.LogImpl("62949127","Error getting consent state: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",anywheresoftware.b4a.keywords.Common.LastException(processBA).getObject()),0);
 if (true) break;

case 4:
this.state = 5;
;
anywheresoftware.b4a.keywords.Common.LogImpl("62949129","Consent state: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_consentmanager.getConsentState()),0);
anywheresoftware.b4a.keywords.Common.LogImpl("62949130","EU: "+BA.ObjectToString(_consentmanager.getIsRequestLocationInEeaOrUnknown()),0);
if (true) break;

case 5:
this.state = 8;
// At most one pass per resume: a paused main leads to state 7, which sleeps 100 ms and returns to
// 5; otherwise the flow moves to state 8.
while (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,starter.mostCurrent._mainactivity.getObject())) {
this.state = 7;
if (true) break;
}
if (true) break;

case 7:
this.state = 5;
anywheresoftware.b4a.keywords.Common.Sleep(processBA,this,100);
this.state = 10;
return;
case 10:
this.state = 5;
;
 if (true) break;

case 8:
this.state = -1;
;
// The call is queued rather than made directly, and state -1 then ends the loop on its next pass.
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,starter.mostCurrent._mainactivity.getObject(),"ConsentStateAvailable");
if (true) break;

            }
        }
    
}
}
/**
 * Left empty; the event is consumed by the WaitFor in the consent state machine.
 */
public static void  _consent_infoupdated(boolean _success) throws Exception{
}
public static boolean  _application_error(anywheresoftware.b4a.objects.B4AException _error,String _stacktrace) throws Exception{
// Returns True for every error, leaving no per-error handling here.
return anywheresoftware.b4a.keywords.Common.True;
}
public static String  _process_globals() throws Exception{
_bluetoothmanager = new briverel.obd2.terminal.bluetoothmanager();
_consentmanager = new ConsentManager();
return "";
}
public static String  _service_create() throws Exception{
_bluetoothmanager._initialize(processBA);
_admob_consent();
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
return "";
}
@Override
public void onCreate() {
    super.onCreate();
    mostCurrent = this;
    // processBA is null only on the first creation in the process. Later recreations skip globals
    // and sub loading, so the static state survives.
    if (processBA == null) {
		processBA = new BA(this, null, null, "briverel.obd2.terminal", "briverel.obd2.terminal.starter");
		if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "SHELL", false);
		}
        try {
            // Any failure to run main's initializeProcessGlobals is rethrown unchecked and aborts
            // service creation.
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
        } catch (Exception e) {
			throw new RuntimeException(e);
		}
        
        processBA.loadHtSubs(this.getClass());
        anywheresoftware.b4a.objects.ServiceHelper.init();
    }
    _service = new anywheresoftware.b4a.objects.ServiceHelper(this);
    processBA.service = this;
    
    if (BA.isShellModeRuntimeCheck(processBA)) {
		processBA.raiseEvent2(null, true, "CREATE", true, "briverel.obd2.terminal.starter", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
	}
		processBA.setActivityPaused(false);
        BA.LogInfo("*** Service (starter) Create ***");
        processBA.raiseEvent(null, "service_create");
        processBA.runHook("oncreate", this, null);
		ServiceHelper.StarterHelper.runWaitForLayouts();
}
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// If the helper accepts the runnable, handleStart runs through it. Otherwise a runnable is
    	// queued until layouts are ready; it raises service_create again before handling the
    	// start.
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }}))
			;
		else {
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (starter) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// Android does not recreate this service after killing it unless new start intents arrive.
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        processBA.raiseEvent(null, "service_taskremoved");
        
    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (starter) Start **");
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		// The number of parameters of service_start decides whether the wrapped intent is
    		// passed.
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
    
    @Override
	public void onDestroy() {
        // service_destroy is never raised here, so _service_destroy does not run from onDestroy.
        super.onDestroy();
        BA.LogInfo("** Service (starter) Destroy (ignored)**");
    }

@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		return null;
	}

public static Class<?> getObject() {
    return starter.class;
}
}
