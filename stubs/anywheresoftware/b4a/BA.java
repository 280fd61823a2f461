// Stand-in for the B4A runtime's BA (no registry serves that runtime), written from the app's callers:
// the subs table of a module, events raised to its subs, the paused state, and ResumableSubs waiting for events.
package anywheresoftware.b4a;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class BA {
	public static Context applicationContext;
	public static String packageName;
	public static Handler handler;
	public static final Locale cul = Locale.US;
	public static final ThreadLocal<Object> senderHolder = new ThreadLocal<Object>();
	/** The exception that the last failing stand-in stored, for Common.LastException. */
	public static Throwable lastException;
	private static ArrayList<WeakReference<Activity>> activities;

	public HashMap<String, Method> htSubs;
	public SharedProcessBA sharedProcessBA;
	public android.app.Service service;
	public Activity activity;
	/** The activity's root layout, for an activity's BA. */
	public BALayout vg;
	/** The class instance whose subs this BA calls, or null for a module's static subs. */
	private final Object eventsTarget;
	private final String className;

	public BA(Context context, BALayout vg, BA processBA, String notUsed, String className) {
		this.className = className;
		this.eventsTarget = null;
		if (processBA == null) {
			applicationContext = context.getApplicationContext();
			packageName = applicationContext.getPackageName();
			if (handler == null)
				handler = new Handler(Looper.getMainLooper());
			sharedProcessBA = new SharedProcessBA();
		} else {
			sharedProcessBA = processBA.sharedProcessBA;
			htSubs = processBA.htSubs;
			activity = (Activity) context;
			this.vg = vg;
			if (activities == null)
				activities = new ArrayList<WeakReference<Activity>>();
			activities.add(new WeakReference<Activity>(activity));
		}
	}

	public BA(BA parent, Object target, HashMap<String, Method> htSubs, String className) {
		this.className = className;
		this.eventsTarget = target;
		this.htSubs = htSubs;
		this.sharedProcessBA = parent.sharedProcessBA;
		this.activity = parent.activity;
		this.vg = parent.vg;
		this.service = parent.service;
	}

	public static class SharedProcessBA {
		public WeakReference<BA> activityBA;
		public boolean isActivityPaused;
		final ArrayList<Object[]> waiting = new ArrayList<Object[]>();
	}

	public abstract static class ResumableSub {
		public int state;

		public abstract void resume(BA ba, Object[] result) throws Exception;
	}

	public interface SubDelegator {
		Object SubNotFound = new Object();

		Object callSub(String sub, Object sender, Object[] args) throws Exception;
	}

	public interface IterableList {
		int getSize();

		Object Get(int index);
	}

	public void loadHtSubs(Class<?> cls) {
		htSubs = new HashMap<String, Method>();
		for (Method m : cls.getDeclaredMethods()) {
			if (m.getName().startsWith("_"))
				htSubs.put(m.getName().substring(1).toLowerCase(cul), m);
		}
	}

	public boolean subExists(String sub) {
		return htSubs != null && htSubs.containsKey(sub.toLowerCase(cul));
	}

	public void setActivityPaused(boolean paused) {
		sharedProcessBA.isActivityPaused = paused;
	}

	/** The activity that this module shows now, or null. */
	public Activity currentActivity() {
		if (activity != null)
			return activity;
		BA a = sharedProcessBA.activityBA == null ? null : sharedProcessBA.activityBA.get();
		return a == null ? null : a.activity;
	}

	/**
	 * The next raise of this event (from this sender, when one is given) resumes rs instead of calling a sub. An
	 * earlier wait for the same event and sender, whose dialog a pause closed, is dropped.
	 */
	public void waitFor(String event, ResumableSub rs, Object senderFilter) {
		event = event.toLowerCase(cul);
		for (Object[] w : new ArrayList<Object[]>(sharedProcessBA.waiting))
			if (w[0].equals(event) && w[2] == senderFilter)
				sharedProcessBA.waiting.remove(w);
		sharedProcessBA.waiting.add(new Object[] {event, rs, senderFilter, this});
	}

	public Object raiseEvent(Object sender, String event, Object... params) {
		return raiseEvent2(sender, false, event, false, params);
	}

	public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub, Object... params) {
		event = event.toLowerCase(cul);
		if (sharedProcessBA.isActivityPaused && !allowDuringPause) {
			LogInfo("ignoring event: " + event + " (" + className + " is paused)");
			return null;
		}
		try {
			for (Object[] w : sharedProcessBA.waiting) {
				if (w[0].equals(event) && (w[2] == null || w[2] == sender)) {
					sharedProcessBA.waiting.remove(w);
					((ResumableSub) w[1]).resume((BA) w[3], params);
					return null;
				}
			}
			senderHolder.set(sender);
			if (eventsTarget instanceof SubDelegator) {
				Object o = ((SubDelegator) eventsTarget).callSub(event, sender, params);
				if (o != SubDelegator.SubNotFound)
					return o;
			}
			Method m = htSubs == null ? null : htSubs.get(event);
			if (m == null) {
				if (throwErrorIfMissingSub)
					throw new RuntimeException("Sub " + event + " was not found.");
				return null;
			}
			return m.invoke(eventsTarget, params == null ? new Object[0] : params);
		} catch (InvocationTargetException e) {
			throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public void raiseEventFromUI(final Object sender, final String event, final Object... params) {
		handler.post(new Runnable() {
			public void run() {
				raiseEvent2(sender, false, event, false, params);
			}
		});
	}

	public void raiseEventFromDifferentThread(final Object sender, Object container, int taskId, final String event, final boolean throwErrorIfMissingSub, final Object[] params) {
		handler.post(new Runnable() {
			public void run() {
				raiseEvent2(sender, true, event, throwErrorIfMissingSub, params);
			}
		});
	}

	/** Finishes every activity that a module has shown. */
	public static void finishActivities() {
		if (activities != null)
			for (WeakReference<Activity> a : activities)
				if (a.get() != null)
					a.get().finish();
		activities = null;
	}

	public boolean runHook(String name, Object target, Object[] args) {
		return false;
	}

	/**
	 * This does nothing in this stub, unlike B4A's BA, which passes the result on to the object
	 * that started the activity for a result, so such a caller gets no answer here.
	 */
	public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
	}

	public static boolean isShellModeRuntimeCheck(BA ba) {
		return false;
	}

	public static void LogInfo(String msg) {
		Log.i("B4A", msg);
	}

	public static String ObjectToString(Object o) {
		return String.valueOf(o);
	}

	public static CharSequence ObjectToCharSequence(Object o) {
		return o instanceof CharSequence ? (CharSequence) o : String.valueOf(o);
	}

	public static String NumberToString(double d) {
		return d == (long) d ? Long.toString((long) d) : Double.toString(d);
	}

	public static String TypeToString(Object o, boolean clean) {
		StringBuilder sb = new StringBuilder("[");
		for (Field f : o.getClass().getFields()) {
			try {
				sb.append(sb.length() > 1 ? ", " : "").append(f.getName()).append("=").append(f.get(o));
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		return sb.append("]").toString();
	}

	public static <T extends Enum<T>> T getEnumFromString(Class<T> cls, String name) {
		return Enum.valueOf(cls, name);
	}
}
