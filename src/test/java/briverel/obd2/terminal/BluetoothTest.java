/*
 * Drives main's and the terminal's Bluetooth flows end to end under Robolectric. Each test starts
 * from reset statics, a launched main with its starter service, and an adapter reported as on.
 * Taps go through the action bar's text items, and device events arrive as broadcasts. Shadow
 * sockets take the device's side, so the tests can read what the app writes and feed it replies.
 * Work done on other threads is awaited with AppHost.idleUntil, which polls up to 500 rounds of 10
 * ms before failing.
 */
package briverel.obd2.terminal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class BluetoothTest {
	static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	static final String PERMISSION = "android.permission.ACCESS_COARSE_LOCATION";
	final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
	main m;

	@Before
	public void start() throws Exception {
		AppHost.newProcess();
		m = AppHost.launchMain();
		// Reporting the adapter as on is what leaves Scan and Make Discoverable enabled at the
		// start of each test, as adapterStateEnablesScanAndDiscoverable checks.
		adapterState(BluetoothAdapter.STATE_ON);
	}

	void adapterState(int state) throws Exception {
		// The broadcast is delivered through the main looper, so the idle is needed before the
		// app's state can be checked.
		AppHost.app().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state));
		AppHost.idle();
	}

	/**
	 * Looks only at the bar's direct children, so the divider images fail the TextView check and
	 * are skipped. Texts are compared trimmed, the first match is clicked, and the queue is run so
	 * the item's event sub has finished before returning.
	 */
	static void tap(View bar, String text) throws Exception {
		ViewGroup g = (ViewGroup) bar;
		for (int i = 0; i < g.getChildCount(); i++)
			if (g.getChildAt(i) instanceof TextView && ((TextView) g.getChildAt(i)).getText().toString().trim().equals(text)) {
				g.getChildAt(i).performClick();
				AppHost.idle();
				return;
			}
		throw new AssertionError("no item " + text);
	}

	/**
	 * The shadow's name is what the app's device lists show for this address.
	 */
	BluetoothDevice device(String name, String mac) {
		BluetoothDevice d = adapter.getRemoteDevice(mac);
		shadowOf(d).setName(name);
		return d;
	}

	/**
	 * Nothing is idled here, so the app's receiver runs only when the caller next runs the queue.
	 */
	void found(String name, String mac) {
		AppHost.app().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
				.putExtra(BluetoothDevice.EXTRA_DEVICE, adapter.getRemoteDevice(mac)).putExtra(BluetoothDevice.EXTRA_NAME, name));
	}

	/** The message of the last progress dialog, shown or closed since. */
	static String progressText() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Gives null when the latest dialog is not a progress dialog, so an assertion can tell a
		// missing progress dialog from a wrong message.
		return d instanceof ProgressDialog ? shadowOf((AlertDialog) d).getMessage().toString() : null;
	}

	static boolean dialogShown() {
		return ShadowDialog.getLatestDialog().isShowing();
	}

	/**
	 * Checks the title first, so the tap cannot land on some other list.
	 */
	static void choose(String title, int item) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(title, shadowOf(d).getTitle().toString());
		shadowOf(d).clickOnItem(item);
		AppHost.idle();
	}

	/** Connects to a paired adapter through Paired Devices and opens the terminal that the app starts. */
	chatactivity connectPaired() throws Exception {
		shadowOf(adapter).setBondedDevices(Collections.singleton(device("OBDII", "00:11:22:33:44:55")));
		tap(m._actionbar._getactionbarbase().getObject(), "Paired Devices");
		choose("Choose device to connect", 0);
		// Connecting happens off the main thread, so the queue is run until the manager reports a
		// connection before the started terminal is looked for.
		AppHost.idleUntil(() -> starter._bluetoothmanager._connected);
		return AppHost.launchStarted(chatactivity.class);
	}

	/**
	 * Opens a socket to the address connectPaired uses; the tests read its connection state and
	 * streams as those of the app's connection.
	 */
	BluetoothSocket deviceSocket() throws IOException {
		return adapter.getRemoteDevice("00:11:22:33:44:55").createRfcommSocketToServiceRecord(SERIAL_PORT);
	}

	/** The next n bytes that the app wrote to the device. */
	static String read(InputStream in, int n) throws Exception {
		// Waits until n bytes are buffered, so the single read below gets all of them;
		// read(device, 4) after sending ATZ returns ATZ and the carriage return.
		AppHost.idleUntil(() -> {
			try {
				return in.available() >= n;
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		});
		byte[] b = new byte[n];
		in.read(b);
		return new String(b, "UTF-8");
	}

	@Test
	public void adapterStateEnablesScanAndDiscoverable() throws Exception {
		assertTrue(m._btnsearchfordevices.getEnabled() && m._btnallowconnection.getEnabled());
		adapterState(BluetoothAdapter.STATE_OFF);
		assertFalse(m._btnsearchfordevices.getEnabled() || m._btnallowconnection.getEnabled());
	}

	@Test
	public void scanOffersFoundDevicesOnceEachAndConnectsToTheChosenOne() throws Exception {
		// A device found before Scan is tapped must not reach the list.
		found("Another app's scan", "00:11:22:33:44:09");
		tap(m._actionbar._getactionbarbase().getObject(), "Scan");
		shadowOf(AppHost.app()).grantPermissions(PERMISSION);
		// Result 0 is PackageManager.PERMISSION_GRANTED, the answer the system would give after
		// the grant above.
		m.onRequestPermissionsResult(1, new String[] {PERMISSION}, new int[] {0});
		AppHost.idle();
		assertEquals("Searching for devices...", progressText());
		found("OBDII", "00:11:22:33:44:01");
		found(null, "00:11:22:33:44:04");
		found("Phone", "00:11:22:33:44:02");
		found("OBDII", "00:11:22:33:44:03");
		AppHost.app().sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		AppHost.idle();
		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		// The nameless hit is left out, so of the four hits the list holds OBDII (01), Phone (02)
		// and OBDII (03). Item 1 is therefore Phone, and item 2 is the second OBDII, whose address
		// the progress text shows.
		assertEquals(3, list.getListView().getAdapter().getCount());
		assertEquals("Phone", list.getListView().getAdapter().getItem(1).toString());
		choose("Choose device to connect", 2);
		assertEquals("Trying to connect to: OBDII (00:11:22:33:44:03)", progressText());
	}

	@Test
	public void scanWithoutPermissionOrWithoutDevices() throws Exception {
		View bar = m._actionbar._getactionbarbase().getObject();
		tap(bar, "Scan");
		// Result -1 is PackageManager.PERMISSION_DENIED, which ends in a toast instead of a
		// search.
		m.onRequestPermissionsResult(1, new String[] {PERMISSION}, new int[] {-1});
		AppHost.idle();
		assertEquals("No permission...", ShadowToast.getTextOfLatestToast());
		shadowOf(AppHost.app()).grantPermissions(PERMISSION);
		// With the permission already granted, the tap reaches the search without another
		// permission result. Finishing that search with no hits gives a toast and leaves no dialog
		// showing.
		tap(bar, "Scan");
		AppHost.app().sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		AppHost.idle();
		assertEquals("No device found.", ShadowToast.getTextOfLatestToast());
		assertFalse(dialogShown());
	}

	/** A pause closes the list and the progress dialog; the next list's choice goes to the sub that showed it. */
	@Test
	public void aPauseClosesTheDialogsAndLeavesNoStaleChoice() throws Exception {
		View bar = m._actionbar._getactionbarbase().getObject();
		shadowOf(adapter).setBondedDevices(Collections.singleton(device("Paired", "00:11:22:33:44:55")));
		tap(bar, "Paired Devices");
		// The paired list is left open across a pause and resume; the later scan list must not
		// pass its choice to the paired-devices handler.
		m.onPause();
		m.onResume();
		AppHost.idle();
		shadowOf(AppHost.app()).grantPermissions(PERMISSION);
		tap(bar, "Scan");
		assertEquals("Searching for devices...", progressText());
		m.onPause();
		// A pause must close the progress dialog that Scan opened.
		assertFalse(dialogShown());
		m.onResume();
		AppHost.idle();
		found("OBDII", "00:11:22:33:44:01");
		AppHost.app().sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		AppHost.idle();
		choose("Choose device to connect", 0);
		// The scanned device's address, not the paired one's, shows that the choice went to the
		// scan's list.
		assertEquals("Trying to connect to: OBDII (00:11:22:33:44:01)", progressText());
	}

	@Test
	public void pairedDeviceConnectsAndOpensTheTerminal() throws Exception {
		chatactivity c = connectPaired();
		assertTrue(deviceSocket().isConnected());
		// The connect message was the last progress dialog, and it has been closed once the
		// terminal opened.
		assertEquals("Trying to connect to: OBDII (00:11:22:33:44:55)", progressText());
		assertFalse(dialogShown());
		assertTrue(c._btnsend.getEnabled());
	}

	@Test
	public void connectFailureShowsTheError() throws Exception {
		BluetoothSocket s = deviceSocket();
		// The shadow makes connect fail with this exception, and the app's toast repeats its
		// message.
		shadowOf(s).setConnectException(new IOException("refused"));
		s.close();
		shadowOf(adapter).setBondedDevices(Collections.singleton(device("OBDII", "00:11:22:33:44:55")));
		tap(m._actionbar._getactionbarbase().getObject(), "Paired Devices");
		choose("Choose device to connect", 0);
		assertEquals("Trying to connect to: OBDII (00:11:22:33:44:55)", progressText());
		AppHost.idleUntil(() -> !dialogShown());
		assertEquals("Error connecting: refused", ShadowToast.getTextOfLatestToast());
		// A failed connection starts no terminal.
		assertNull(shadowOf(AppHost.app()).getNextStartedActivity());
	}

	@Test
	public void makeDiscoverableListensAndOpensTheTerminalOnAConnection() throws Exception {
		tap(m._actionbar._getactionbarbase().getObject(), "Make Discoverable");
		Intent visible = shadowOf(AppHost.app()).getNextStartedActivity();
		assertEquals(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE, visible.getAction());
		assertEquals(300, visible.getIntExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 0));
		// The listening server socket is a private field of the serial object. It is reached by
		// reflection so that its shadow can report an incoming device.
		Field f = starter._bluetoothmanager._serial.getClass().getDeclaredField("serverSocket");
		f.setAccessible(true);
		shadowOf((BluetoothServerSocket) f.get(starter._bluetoothmanager._serial)).deviceConnected(device("OBDII", "00:11:22:33:44:55"));
		AppHost.idleUntil(() -> starter._bluetoothmanager._connected);
		// launchStarted fails unless the accepted connection made the app start the terminal.
		AppHost.launchStarted(chatactivity.class);
	}

	@Test
	public void sendWritesTheLineWithReturnAndLogsIt() throws Exception {
		chatactivity c = connectPaired();
		InputStream device = shadowOf(deviceSocket()).getOutputStreamSink();
		c._txtinput.setText("ATZ");
		c._btnsend.getObject().performClick();
		// Each line is written with a carriage return appended (four bytes for ATZ) and logged
		// with a Me: prefix.
		assertEquals("ATZ\r", read(device, 4));
		assertTrue(c._txtlog.getText().endsWith("Me: ATZ\n"));
		c._txtinput.setText("ATI");
		// The Done action on the input field sends the same way as the button.
		c._txtinput.getObject().onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("ATI\r", read(device, 4));
	}

	@Test
	public void bytesFromTheDeviceAppearInTheLog() throws Exception {
		chatactivity c = connectPaired();
		shadowOf(deviceSocket()).getInputStreamFeeder().write("ELM327 v1.5".getBytes("UTF-8"));
		// Bytes fed to the device side come in through the app's reading thread, so the log is
		// polled until the reply appears with an OBD: prefix.
		AppHost.idleUntil(() -> c._txtlog.getText().contains("OBD: ELM327 v1.5"));
	}

	static void loadSample(chatactivity c) throws Exception {
		tap(c._actionbar._getactionbarbase().getObject(), "Load");
		// The list must be open before its first row is tapped; in these tests that row is the
		// sample file created at the terminal's first start.
		assertTrue(c._fileslistx._getbase().getVisible());
		((ViewGroup) ((ViewGroup) c._fileslistx._sv.getObject()).getChildAt(0)).getChildAt(0).performClick();
	}

	@Test
	public void loadShowsTheScriptFileInTheLog() throws Exception {
		chatactivity c = connectPaired();
		loadSample(c);
		assertEquals("AT Z\nAT ST FF\nAT SP 0", c._txtlog.getText());
		// Loading puts the file in the log, splits it into three script lines and hides the list.
		assertEquals(3, chatactivity._scriptlines.length);
		assertFalse(c._fileslistx._getbase().getVisible());
	}

	@Test
	public void executeSendsEachLineAfterAReply() throws Exception {
		chatactivity c = connectPaired();
		View bar = c._actionbar._getactionbarbase().getObject();
		tap(bar, "Execute");
		// With no script loaded, Execute logs its start and its finish at once.
		assertTrue(c._txtlog.getText().endsWith("OBD: Script execution started!\nOBD: Script execution finished!\n"));
		loadSample(c);
		InputStream device = shadowOf(deviceSocket()).getOutputStreamSink();
		tap(bar, "Execute");
		String[] lines = {"AT Z", "AT ST FF", "AT SP 0"};
		for (int i = 0; i < lines.length; i++) {
			assertEquals(lines[i] + "\r", read(device, lines[i].length() + 1));
			AppHost.idle();
			// Nothing more may be written before the device replies, so each line waits for the
			// reply to the one before it.
			assertEquals(0, device.available());
			// Reply i is OK followed by i, such as OK0 for AT Z, and it must be logged before the
			// loop moves on.
			shadowOf(deviceSocket()).getInputStreamFeeder().write(("OK" + i).getBytes("UTF-8"));
			String reply = "OBD: OK" + i + "\n";
			AppHost.idleUntil(() -> c._txtlog.getText().endsWith(reply));
			AppHost.idle();
		}
		assertTrue(c._txtlog.getText().endsWith("OBD: Script execution finished!\n"));
	}

	@Test
	public void deviceClosingTheStreamBreaksTheConnection() throws Exception {
		chatactivity c = connectPaired();
		// Closing the feeder ends the app's input stream. The app reports that as a broken
		// connection and disables Send.
		shadowOf(deviceSocket()).getInputStreamFeeder().close();
		AppHost.idleUntil(() -> "Connection is broken.".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(starter._bluetoothmanager._connected);
		assertFalse(c._btnsend.getEnabled());
		shadowOf(deviceSocket()).getOutputStreamSink().close();
		loadSample(c);
		ShadowToast.reset();
		tap(c._actionbar._getactionbarbase().getObject(), "Execute");
		assertEquals("Connection is broken.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void closingTheTerminalDisconnects() throws Exception {
		chatactivity c = connectPaired();
		// finish is called first, so the pause happens while the activity is finishing; after it
		// the device socket must be closed.
		c.finish();
		c.onPause();
		assertFalse(deviceSocket().isConnected());
	}
}
