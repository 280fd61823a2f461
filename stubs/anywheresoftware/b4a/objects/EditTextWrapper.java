// Stand-in for the B4A runtime's EditText (no registry serves that runtime).
package anywheresoftware.b4a.objects;

import android.widget.EditText;

public class EditTextWrapper extends TextViewWrapper<EditText> {
	public void SelectAll() {
		getObject().selectAll();
	}

	public void setSelectionStart(int start) {
		getObject().setSelection(start);
	}
}
