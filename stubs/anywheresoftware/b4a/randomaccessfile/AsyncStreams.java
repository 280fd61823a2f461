// Stand-in for the B4A RandomAccessFile library's AsyncStreams (no registry serves it): reads on its own thread
// and raises <event>_newdata(bytes), <event>_terminated at the end of the stream and <event>_error on a failure
// to read or write, on the main thread; after Close no event is raised.
package anywheresoftware.b4a.randomaccessfile;

import anywheresoftware.b4a.BA;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class AsyncStreams {
	private InputStream in;
	private OutputStream out;
	private volatile boolean closed = true;
	private BA ba;
	private String event;

	public void Initialize(final BA ba, InputStream in, OutputStream out, String eventName) {
		this.in = in;
		this.out = out;
		closed = false;
		final String e = eventName.toLowerCase(BA.cul);
		this.ba = ba;
		this.event = e;
		new Thread() {
			public void run() {
				byte[] buffer = new byte[1024];
				try {
					for (int n; (n = AsyncStreams.this.in.read(buffer)) >= 0;)
						raise(ba, e + "_newdata", Arrays.copyOf(buffer, n));
					raise(ba, e + "_terminated");
				} catch (IOException ex) {
					if (!closed) {
						BA.lastException = ex;
						raise(ba, e + "_error");
					}
				}
			}
		}.start();
	}

	private void raise(final BA ba, final String event, final Object... params) {
		BA.handler.post(new Runnable() {
			public void run() {
				if (!closed)
					ba.raiseEvent(AsyncStreams.this, event, params);
			}
		});
	}

	public boolean IsInitialized() {
		return !closed;
	}

	public void Write(byte[] data) {
		try {
			out.write(data);
			out.flush();
		} catch (IOException ex) {
			BA.lastException = ex;
			raise(ba, event + "_error");
		}
	}

	public void Close() throws IOException {
		closed = true;
		in.close();
		out.close();
	}
}
