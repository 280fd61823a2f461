// Stand-in for the B4A Serial library (no registry serves it), over android.bluetooth with the serial-port
// profile: Connect and Listen work off the main thread and raise <event>_connected(success) on it.
package anywheresoftware.b4a.objects;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class Serial {
	private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	private String event;
	private volatile BluetoothSocket socket;
	private volatile BluetoothServerSocket serverSocket;

	private static BluetoothAdapter adapter() {
		return BluetoothAdapter.getDefaultAdapter();
	}

	public void Initialize(String eventName) {
		event = eventName.toLowerCase(BA.cul) + "_connected";
	}

	public void Connect(final BA ba, final String mac) {
		new Thread() {
			public void run() {
				try {
					BluetoothSocket s = adapter().getRemoteDevice(mac).createRfcommSocketToServiceRecord(SERIAL_PORT);
					s.connect();
					connected(ba, s);
				} catch (IOException e) {
					failed(ba, e);
				}
			}
		}.start();
	}

	/** Waits for one incoming connection. */
	public void Listen(final BA ba) throws IOException {
		serverSocket = adapter().listenUsingRfcommWithServiceRecord("Serial", SERIAL_PORT);
		new Thread() {
			public void run() {
				try {
					connected(ba, serverSocket.accept());
				} catch (IOException e) {
					failed(ba, e);
				}
			}
		}.start();
	}

	private void connected(BA ba, BluetoothSocket s) {
		socket = s;
		ba.raiseEventFromDifferentThread(this, null, 0, event, false, new Object[] {true});
	}

	private void failed(BA ba, IOException e) {
		BA.lastException = e;
		ba.raiseEventFromDifferentThread(this, null, 0, event, false, new Object[] {false});
	}

	public InputStream getInputStream() throws IOException {
		return socket.getInputStream();
	}

	public OutputStream getOutputStream() throws IOException {
		return socket.getOutputStream();
	}

	public void Disconnect() throws IOException {
		if (socket != null)
			socket.close();
		if (serverSocket != null)
			serverSocket.close();
		socket = null;
		serverSocket = null;
	}

	/** Name -> MAC address of the bonded devices. */
	public Map GetPairedDevices() {
		Map m = new Map();
		m.Initialize();
		for (BluetoothDevice d : adapter().getBondedDevices())
			m.Put(d.getName(), d.getAddress());
		return m;
	}

	/**
	 * The adapter: raises <event>_statechanged(state, old), <event>_devicefound(name, mac) and
	 * <event>_discoveryfinished from Android's broadcasts.
	 */
	public static class BluetoothAdmin {
		public static final int STATE_ON = BluetoothAdapter.STATE_ON;

		public void Initialize(final BA ba, String eventName) {
			final String e = eventName.toLowerCase(BA.cul);
			IntentFilter f = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
			f.addAction(BluetoothDevice.ACTION_FOUND);
			// This stub registers no discovery-started broadcast, so it never raises
			// <event>_discoverystarted, whereas the library's BluetoothAdmin raises a
			// DiscoveryStarted event when discovery begins.
			f.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
			BA.applicationContext.registerReceiver(new BroadcastReceiver() {
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();
					if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED))
						ba.raiseEvent(BluetoothAdmin.this, e + "_statechanged", intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1),
								intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, -1));
					else if (action.equals(BluetoothDevice.ACTION_FOUND))
						ba.raiseEvent(BluetoothAdmin.this, e + "_devicefound", name(intent.getStringExtra(BluetoothDevice.EXTRA_NAME)),
								((BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)).getAddress());
					else
						ba.raiseEvent(BluetoothAdmin.this, e + "_discoveryfinished");
				}
			}, f);
		}

		/** A device that gives no name is reported with an empty one, for the app compares names with equals. */
		private static String name(String name) {
			return name == null ? "" : name;
		}

		public boolean IsEnabled() {
			return adapter().isEnabled();
		}

		public boolean Enable() {
			return adapter().enable();
		}

		public boolean StartDiscovery() {
			return adapter().startDiscovery();
		}
	}
}
