// Stand-in for the B4A runtime's compound buttons (no registry serves that runtime).
package anywheresoftware.b4a.objects;

public class CompoundButtonWrapper {
	public static class RadioButtonWrapper extends TextViewWrapper<android.widget.RadioButton> {
		public boolean getChecked() {
			return getObject().isChecked();
		}
	}
}
