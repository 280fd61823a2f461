// Stand-in for the B4A runtime's keywords (no registry serves that runtime), written from the app's callers.
// Msgbox here does not block: it shows the message and returns.
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.BitmapWrapper;

import java.io.InputStream;
import java.util.Arrays;

public class Common {
	public static final boolean True = true;
	public static final boolean False = false;
	public static final Object Null = null;
	public static final String CRLF = "\n";
	public static float Density = 1f;
	private static ProgressDialog progressDialog;

	public static int DipToCurrent(int dip) {
		return (int) (Density * dip);
	}

	public static int PerXToCurrent(float percent, BA ba) {
		return (int) (ba.vg.getWidth() * percent / 100);
	}

	public static int PerYToCurrent(float percent, BA ba) {
		return (int) (ba.vg.getHeight() * percent / 100);
	}

	public static void LogImpl(String id, String message, int color) {
		BA.LogInfo(message);
	}

	public static char Chr(int code) {
		return (char) code;
	}

	public static boolean Not(boolean value) {
		return !value;
	}

	public static String BytesToString(byte[] data, int start, int length, String charset) throws Exception {
		return new String(data, start, length, charset);
	}

	/**
	 * The format is ignored here, unlike B4A, where smart-string formats such as 1.2, date or time
	 * change how the value is written; String.valueOf also writes a double 5.0 as "5.0", where B4A
	 * gives "5" as NumberToString does.
	 */
	public static String SmartStringFormatter(String format, Object o) {
		return String.valueOf(o);
	}

	public static List ArrayToList(Object[] items) {
		List l = new List();
		l.Initialize();
		for (Object o : items)
			l.Add(o);
		return l;
	}

	public static B4AException LastException(BA ba) {
		B4AException e = new B4AException();
		e.setObject(BA.lastException);
		return e;
	}

	public static void WaitFor(String event, BA ba, BA.ResumableSub rs, Object senderFilter) {
		ba.waitFor(event, rs, senderFilter);
	}

	public static void Sleep(final BA ba, final BA.ResumableSub rs, int ms) {
		BA.handler.postDelayed(new Runnable() {
			public void run() {
				try {
					rs.resume(ba, null);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		}, ms);
	}

	/** The BA of a module (its class, whose static processBA is set while it runs) or of a class instance. */
	private static BA moduleBA(Object component) {
		if (component instanceof B4AClass.ImplB4AClass)
			return ((B4AClass.ImplB4AClass) component).ba;
		try {
			return (BA) ((Class<?>) component).getField("processBA").get(null);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	public static boolean IsPaused(BA ba, Object component) {
		BA m = moduleBA(component);
		return m == null || m.sharedProcessBA.isActivityPaused;
	}

	public static Object CallSubNew(BA ba, Object component, String sub) {
		return callSub(component, sub);
	}

	public static Object CallSubNew2(BA ba, Object component, String sub, Object arg) {
		return callSub(component, sub, arg);
	}

	private static Object callSub(Object component, String sub, Object... args) {
		if (IsPaused(null, component)) {
			BA.LogInfo("sub " + sub + " not called: the module is paused or not running");
			return "";
		}
		return moduleBA(component).raiseEvent2(null, true, sub, false, args);
	}

	public static void CallSubDelayed(BA ba, final Object component, final String sub) {
		BA.handler.post(new Runnable() {
			public void run() {
				callSub(component, sub);
			}
		});
	}

	public static void StartActivity(BA ba, Object activity) {
		Activity current = ba.currentActivity();
		Context ctx = current != null ? current : BA.applicationContext;
		Intent i = activity instanceof Intent ? (Intent) activity : new Intent(ctx, (Class<?>) activity);
		if (current == null)
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(i);
	}

	public static void ToastMessageShow(CharSequence message, boolean longDuration) {
		Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	public static void Msgbox(CharSequence message, CharSequence title, BA ba) {
		AlertDialog d = new AlertDialog.Builder(ba.currentActivity()).setTitle(title).setMessage(message)
				.setPositiveButton("OK", null).show();
		anywheresoftware.b4a.Msgbox.track(d);
	}

	public static void ProgressDialogShow2(BA ba, CharSequence text, boolean cancelable) {
		ProgressDialogHide();
		progressDialog = new ProgressDialog(ba.currentActivity());
		progressDialog.setMessage(text);
		progressDialog.setCancelable(cancelable);
		progressDialog.show();
		anywheresoftware.b4a.Msgbox.track(progressDialog);
	}

	public static void ProgressDialogHide() {
		if (progressDialog != null)
			progressDialog.dismiss();
		progressDialog = null;
	}

	/** Raises inputlist_result with the chosen index, or DialogResponse.CANCEL when the list is cancelled. */
	public static void InputListAsync(List items, CharSequence title, int checkedItem, final BA ba, boolean cancelable) {
		CharSequence[] texts = new CharSequence[items.getSize()];
		for (int i = 0; i < texts.length; i++)
			texts[i] = BA.ObjectToCharSequence(items.Get(i));
		AlertDialog d = new AlertDialog.Builder(ba.currentActivity()).setTitle(title).setCancelable(cancelable)
				.setItems(texts, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						ba.raiseEvent(null, "inputlist_result", which);
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						ba.raiseEvent(null, "inputlist_result", DialogResponse.CANCEL);
					}
				}).show();
		anywheresoftware.b4a.Msgbox.track(d);
	}

	public static BitmapWrapper LoadBitmap(String dir, String fileName) throws Exception {
		InputStream in = File.open(dir, fileName);
		BitmapWrapper b = new BitmapWrapper();
		b.setObject(BitmapFactory.decodeStream(in));
		in.close();
		return b;
	}

	/** Finishes the activities of the app; the process itself is the host's. */
	public static void ExitApplication() {
		BA.finishActivities();
	}

	public static class DialogResponse {
		public static final int POSITIVE = DialogInterface.BUTTON_POSITIVE;
		public static final int CANCEL = DialogInterface.BUTTON_NEUTRAL;
		public static final int NEGATIVE = DialogInterface.BUTTON_NEGATIVE;
	}

	public static class Colors extends anywheresoftware.b4a.keywords.constants.Colors {
	}

	public static class Regex {
		public static String[] Split(String pattern, String text) {
			return java.util.regex.Pattern.compile(pattern).split(text);
		}
	}

	public static class Application {
		public static String getLabelName() {
			return BA.applicationContext.getApplicationInfo().loadLabel(BA.applicationContext.getPackageManager()).toString();
		}
	}

	/** Files of the app's own folder, and the assets under the name getDirAssets gives. */
	public static class File {
		private static final String ASSETS = "AssetsDir";

		public static String getDirAssets() {
			return ASSETS;
		}

		public static String getDirInternal() {
			return BA.applicationContext.getFilesDir().toString();
		}

		public static String Combine(String dir, String fileName) {
			return new java.io.File(dir, fileName).toString();
		}

		public static boolean Exists(String dir, String fileName) {
			return new java.io.File(dir, fileName).exists();
		}

		public static void MakeDir(String parent, String dir) {
			new java.io.File(parent, dir).mkdirs();
		}

		static InputStream open(String dir, String fileName) throws Exception {
			if (dir.equals(ASSETS))
				return BA.applicationContext.getAssets().open(fileName);
			return new java.io.FileInputStream(new java.io.File(dir, fileName));
		}

		public static List ListFiles(String dir) {
			String[] names = new java.io.File(dir).list();
			Arrays.sort(names);
			return ArrayToList(names);
		}

		/** One entry a line, key=value, in the map's order; \, =, line breaks and returns are escaped. */
		public static void WriteMap(String dir, String fileName, Map map) throws Exception {
			// B4A writes the Java properties format instead, with its own escapes and a comment
			// line at the top, so only files written by this WriteMap are sure to read back
			// unchanged through this ReadMap.
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < map.getSize(); i++)
				sb.append(escape(map.GetKeyAt(i))).append('=').append(escape(map.GetValueAt(i))).append('\n');
			java.io.FileOutputStream out = new java.io.FileOutputStream(new java.io.File(dir, fileName));
			out.write(sb.toString().getBytes("UTF-8"));
			out.close();
		}

		public static Map ReadMap(String dir, String fileName) throws Exception {
			InputStream in = open(dir, fileName);
			String text = new String(in.readAllBytes(), "UTF-8");
			in.close();
			Map map = new Map();
			map.Initialize();
			for (String line : text.split("\n")) {
				if (line.isEmpty())
					continue;
				StringBuilder key = new StringBuilder(), part = key, value = new StringBuilder();
				for (int i = 0; i < line.length(); i++) {
					char c = line.charAt(i);
					if (c == '\\') {
						c = line.charAt(++i);
						part.append(c == 'n' ? '\n' : c == 'r' ? '\r' : c);
					} else if (c == '=' && part == key)
						part = value;
					else
						part.append(c);
				}
				map.Put(key.toString(), value.toString());
			}
			return map;
		}

		private static String escape(Object o) {
			return String.valueOf(o).replace("\\", "\\\\").replace("=", "\\=").replace("\n", "\\n").replace("\r", "\\r");
		}
	}
}
