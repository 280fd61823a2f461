// Stand-in for the B4A runtime's service helper (no registry serves that runtime): an activity that starts
// before the starter service has been created waits for it; once it is, the waiting layouts run.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;

public class ServiceHelper {
	public ServiceHelper(Service service) {
	}

	public static void init() {
	}

	public static class StarterHelper {
		private static boolean starterCreated;
		private static ArrayList<Runnable> waitForLayout;

		/** True when the starter service already runs; else starts it and keeps the layout wait for later. */
		public static boolean startFromActivity(Activity activity, BA processBA, Runnable layoutWait, boolean unused) {
			if (starterCreated)
				return true;
			addWaitForLayout(layoutWait);
			activity.startService(new Intent().setClassName(activity, BA.packageName + ".starter"));
			return false;
		}

		public static void startServiceFromReceiver(Context context, Intent intent, boolean unused, Class<?> baClass) {
			context.startService(intent);
		}

		public static boolean onStartCommand(BA processBA, Runnable handleStart) {
			if (!starterCreated)
				return false;
			handleStart.run();
			return true;
		}

		public static void addWaitForLayout(Runnable r) {
			if (waitForLayout == null)
				waitForLayout = new ArrayList<Runnable>();
			waitForLayout.add(r);
		}

		public static void removeWaitForLayout() {
		}

		/** Called when the starter service has been created: the waiting layouts run from the message queue. */
		public static void runWaitForLayouts() {
			starterCreated = true;
			if (waitForLayout != null)
				for (Runnable r : waitForLayout)
					BA.handler.post(r);
			waitForLayout = null;
		}

		public static IntentWrapper handleStartIntent(Intent intent, ServiceHelper helper, BA processBA) {
			IntentWrapper iw = new IntentWrapper();
			iw.setObject(intent != null && intent.hasExtra("b4a_internal_intent") ? (Intent) intent.getParcelableExtra("b4a_internal_intent") : intent);
			return iw;
		}
	}
}
