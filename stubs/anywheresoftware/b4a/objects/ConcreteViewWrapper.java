// Stand-in for the B4A runtime's wrapper of any view (no registry serves that runtime).
package anywheresoftware.b4a.objects;

public class ConcreteViewWrapper extends ViewWrapper<android.view.View> {
}
