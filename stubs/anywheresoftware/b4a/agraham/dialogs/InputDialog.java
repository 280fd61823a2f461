// Stand-in for the Dialogs add-on library (no registry serves it), written from its callers.
package anywheresoftware.b4a.agraham.dialogs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common.DialogResponse;
import anywheresoftware.b4a.objects.PanelWrapper;

public class InputDialog {
	/**
	 * A dialog around a panel: dialog_ready(panel) is raised once the panel can take a layout, then
	 * dialog_result(DialogResponse) for the button pressed, or CANCEL when cancelled; both carry the object
	 * that ShowAsync returns as sender. A button whose text is empty is not shown.
	 */
	public static class CustomLayoutDialog {
		private final PanelWrapper panel = new PanelWrapper();
		private AlertDialog dialog;

		public Object ShowAsync(String title, String positive, String cancel, String negative, final BA ba, Bitmap icon, boolean cancelable) {
			final Object sender = new Object();
			panel.setObject(new BALayout(ba.currentActivity()));
			DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface d, int which) {
					ba.raiseEvent(sender, "dialog_result", which);
				}
			};
			AlertDialog.Builder b = new AlertDialog.Builder(ba.currentActivity()).setTitle(title).setView(panel.getObject())
					.setCancelable(cancelable).setOnCancelListener(new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface d) {
							ba.raiseEvent(sender, "dialog_result", DialogResponse.CANCEL);
						}
					});
			if (icon != null)
				b.setIcon(new BitmapDrawable(ba.currentActivity().getResources(), icon));
			if (positive.length() > 0)
				b.setPositiveButton(positive, click);
			if (cancel.length() > 0)
				b.setNeutralButton(cancel, click);
			if (negative.length() > 0)
				b.setNegativeButton(negative, click);
			dialog = b.show();
			anywheresoftware.b4a.Msgbox.track(dialog);
			BA.handler.post(new Runnable() {
				public void run() {
					ba.raiseEvent(sender, "dialog_ready", panel);
				}
			});
			return sender;
		}

		public void SetSize(int width, int height) {
			dialog.getWindow().setLayout(width, height);
			panel.setWidth(width);
			panel.setHeight(height);
		}
	}
}
