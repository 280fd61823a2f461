// Stand-in for the floating-label text field add-on (no registry serves it): an EditText whose hint is its label.
package anywheresoftware.b4a.objects;

public class FloatLabeledEditTextWrapper extends EditTextWrapper {
}
