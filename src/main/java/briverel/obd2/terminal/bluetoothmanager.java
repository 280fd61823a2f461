/*
 * Wraps Android Bluetooth for the terminal: an admin object tracks adapter state and discovery, a
 * serial object opens a connection by MAC address, and once connected an AsyncStreams pair carries
 * text both ways. Events from these objects arrive at the admin_, serial_ and astream_ subs,
 * matched by the prefixes given when each object is initialized. Found devices collect in
 * _devices. Adapter and connection changes set _adapterenabled or _connected and then call
 * UpdateState on both the main and chat activities. _initialize must run first, because it creates
 * the objects every other method uses.
 */
package briverel.obd2.terminal;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import java.lang.reflect.Method;
import java.util.HashMap;

public class bluetoothmanager extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    /**
     * Static, so it is shared by all instances: it is filled from this class by reflection on the
     * first initialization and reused afterwards.
     */
    private static HashMap<String, Method> htSubs;
    public Common __c = null;

    /**
     * Both branches end in _class_globals, which replaces every field object, so initializing
     * twice would drop the device list and any open stream.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "briverel.obd2.terminal.bluetoothmanager");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(ba)) {
            this.getClass().getMethod("_class_globals", briverel.obd2.terminal.bluetoothmanager.class).invoke(this, new Object[] {null});
        } else {
            ba.raiseEvent2(null, true, "class_globals", false);
        }
    }
/**
 * One discovered device; Initialize marks it as set up and blanks both strings.
 */
public static class _nameandmac{
public boolean IsInitialized;
public String Name;
public String Mac;
public void Initialize() {
IsInitialized = true;
Name = "";
Mac = "";
}
@Override
 public String toString() {
  return BA.TypeToString(this, false);
}}
public anywheresoftware.b4a.randomaccessfile.AsyncStreams _socketstreams = null;
public anywheresoftware.b4a.objects.Serial _serial = null;
public anywheresoftware.b4a.objects.Serial.BluetoothAdmin _bluetoothadmin = null;
public anywheresoftware.b4a.objects.collections.List _devices = null;
public boolean _adapterenabled = false;
public boolean _connected = false;
public briverel.obd2.terminal.main _mainactivity = null;
public briverel.obd2.terminal.chatactivity _chatactivity = null;
public briverel.obd2.terminal.starter _starterservice = null;
/**
 * Dropping an entry with the same name before appending leaves at most one entry per name, holding
 * the latest MAC at the end; for example, finding A/11, then B/22, then A/33 leaves B/22, A/33.
 */
public String  _admin_devicefound(String _name,String _mac) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("63801089",_name+"::::"+_mac,0);
_nameandmac _founddevice = new _nameandmac();
_founddevice.Name = _name;
_founddevice.Mac = _mac;
_removedevice(_founddevice);
_devices.Add(_founddevice);
return "";
}
/**
 * Only the main activity is told that the scan ended.
 */
public String  _admin_discoveryfinished() throws Exception{
anywheresoftware.b4a.keywords.Common.CallSubNew(ba,(Object)(_mainactivity.getObject()),"DiscoverFinished");
return "";
}
public String  _admin_statechanged(int _state,int _oldstate) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("63145729","state changed: "+BA.NumberToString(_state),0);
// Every state other than STATE_ON counts as disabled, including the transitional turning-on state.
_adapterenabled = _state==_bluetoothadmin.STATE_ON;
_notifystatelisteners();
return "";
}
/**
 * Only clears the flag and notifies listeners; the stream itself is not closed here, and the
 * terminated event reuses this path.
 */
public String  _astream_error() throws Exception{
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Connection is broken."),anywheresoftware.b4a.keywords.Common.True);
_connected = anywheresoftware.b4a.keywords.Common.False;
_notifystatelisteners();
return "";
}
public String  _astream_newdata(byte[] _buffer) throws Exception{
// Each received chunk is decoded and sent as it arrives, so a single reply may reach NewMessage
// over several calls.
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,(Object)(_chatactivity.getObject()),"NewMessage",(Object)(anywheresoftware.b4a.keywords.Common.BytesToString(_buffer,(int) (0),_buffer.length,"UTF8")));
return "";
}
public String  _astream_terminated() throws Exception{
_astream_error();
return "";
}
public String  _class_globals() throws Exception{
_socketstreams = new anywheresoftware.b4a.randomaccessfile.AsyncStreams();
_serial = new anywheresoftware.b4a.objects.Serial();
_bluetoothadmin = new anywheresoftware.b4a.objects.Serial.BluetoothAdmin();
_devices = new anywheresoftware.b4a.objects.collections.List();
_adapterenabled = anywheresoftware.b4a.keywords.Common.False;
_connected = anywheresoftware.b4a.keywords.Common.False;
return "";
}
/**
 * Only starts the attempt; the outcome arrives later in _serial_connected.
 */
public String  _connectto(briverel.obd2.terminal.bluetoothmanager._nameandmac _devicetoconnect) throws Exception{
_serial.Connect(ba,_devicetoconnect.Mac /*String*/ );
return "";
}
public String  _disconnect() throws Exception{
// The stream exists only after a successful connection, so it is checked before closing.
if (_socketstreams.IsInitialized()) { 
_socketstreams.Close();
 };
_serial.Disconnect();
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
// Discovery that another app starts also reports devices here, so the list must exist before the first scan.
_devices.Initialize();
// The "admin" prefix binds the admin_ subs above, and "serial" binds serial_connected.
_bluetoothadmin.Initialize(ba,"admin");
_serial.Initialize("serial");
if (_bluetoothadmin.IsEnabled()==anywheresoftware.b4a.keywords.Common.False) { 
// When enabling succeeds, it proceeds asynchronously, so _adapterenabled stays false until
// admin_statechanged reports STATE_ON.
if (_bluetoothadmin.Enable()==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Error enabling Bluetooth adapter."),anywheresoftware.b4a.keywords.Common.True);
 }else {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Enabling Bluetooth adapter..."),anywheresoftware.b4a.keywords.Common.False);
 }}else {
_adapterenabled = anywheresoftware.b4a.keywords.Common.True;
 };
return "";
}
/**
 * Asks the system to make the device visible for 300 seconds and waits for an incoming connection,
 * which is also reported through serial_connected.
 */
public String  _makediscoverableandlisten() throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _makevisible = null;
_makevisible = new anywheresoftware.b4a.objects.IntentWrapper();
_makevisible.Initialize("android.bluetooth.adapter.action.REQUEST_DISCOVERABLE","");
_makevisible.PutExtra("android.bluetooth.adapter.extra.DISCOVERABLE_DURATION",(Object)(300));
anywheresoftware.b4a.keywords.Common.StartActivity(ba,(Object)(_makevisible.getObject()));
_serial.Listen(ba);
return "";
}
public String  _notifystatelisteners() throws Exception{
Object[] _listenertosend = null;
_listenertosend = new Object[]{_mainactivity.getObject(),(Object)(_chatactivity.getObject())};
{
final Object[] group3 = _listenertosend;
final int groupLen3 = group3.length
;int index3 = 0;
;
for (; index3 < groupLen3;index3++){
Object _obj = group3[index3];
anywheresoftware.b4a.keywords.Common.CallSubNew(ba,_obj,"UpdateState");
 }
};
return "";
}
public String  _removedevice(briverel.obd2.terminal.bluetoothmanager._nameandmac _deviceremoved) throws Exception{
briverel.obd2.terminal.bluetoothmanager._nameandmac _dev = null;
int _i = 0;
int lastIndex = 0;
// An empty list gives -1 here, so the loop body never runs.
lastIndex = (int) (_devices.getSize()-1);
for (_i = 0; _i <= lastIndex; _i++) {
_dev = (briverel.obd2.terminal.bluetoothmanager._nameandmac)(_devices.Get(_i));
// Only the first device with the same name is removed.
if ((_dev.Name /*String*/ .equals(_deviceremoved.Name /*String*/ ))) { 
_devices.RemoveAt(_i);
return "";
}
}
return "";
}
public boolean  _startdiscovery() throws Exception{
// The list is cleared before each scan; the result tells whether discovery could start.
_devices.Initialize();
return _bluetoothadmin.StartDiscovery();
}
public String  _sendline(String _message) throws Exception{
byte[] _buffer = null;
// Each message is terminated with a carriage return (char 13). Writing requires a stream created
// by a successful connection.
_message = _message+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (13)));
_buffer = _message.getBytes("utf8");
_socketstreams.Write(_buffer);
return "";
}
public String  _serial_connected(boolean _success) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("63276801","connected: "+BA.ObjectToString(_success),0);
// AfterConnect is called before _connected is updated, so main still sees the old flag during that
// call.
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,(Object)(_mainactivity.getObject()),"AfterConnect",(Object)(_success));
_connected = _success;
if (_success==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.LogImpl("63276805",anywheresoftware.b4a.keywords.Common.LastException(getActivityBA()).getMessage(),0);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Error connecting: "+anywheresoftware.b4a.keywords.Common.LastException(getActivityBA()).getMessage()),anywheresoftware.b4a.keywords.Common.True);
 }else {
// Any earlier stream is closed so that only the new socket's streams raise AStream events.
if (_socketstreams.IsInitialized()) { 
_socketstreams.Close();};
_socketstreams.Initialize(ba,_serial.getInputStream(),_serial.getOutputStream(),"AStream");
// The chat screen opens only after a successful connection.
anywheresoftware.b4a.keywords.Common.StartActivity(ba,(Object)(_chatactivity.getObject()));
 };
_notifystatelisteners();
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
