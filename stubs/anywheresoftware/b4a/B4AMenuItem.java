// Stand-in for the B4A runtime's options-menu item (no registry serves that runtime): the fields the activities read.
package anywheresoftware.b4a;

public class B4AMenuItem {
	public CharSequence title;
	public android.graphics.drawable.Drawable drawable;
	public boolean addToBar;
	public String eventName;
}
