// Stand-in for the B4A runtime's Label (no registry serves that runtime).
package anywheresoftware.b4a.objects;

public class LabelWrapper extends TextViewWrapper<android.widget.TextView> {
}
