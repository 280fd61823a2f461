// Stand-in for the B4A runtime's Button (no registry serves that runtime).
package anywheresoftware.b4a.objects;

public class ButtonWrapper extends TextViewWrapper<android.widget.Button> {
}
