// Stand-in for the B4A runtime's Msgbox helper (no registry serves that runtime): remembers the dialogs that
// the keywords open, so that an activity's pause closes them.
package anywheresoftware.b4a;

import android.app.Dialog;

import java.util.ArrayList;

public class Msgbox {
	public static boolean isDismissing;
	private static ArrayList<Dialog> open;

	public static void track(Dialog d) {
		if (open == null)
			open = new ArrayList<Dialog>();
		open.add(d);
	}

	public static void dismiss(boolean includeAsync) {
		isDismissing = true;
		if (open != null) {
			for (Dialog d : open)
				d.dismiss();
			open = null;
		}
	}
}
