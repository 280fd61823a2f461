// Stand-in for the B4A runtime's view wrappers (no registry serves that runtime): places and sizes are kept in
// the view's LayoutParams, so that they read back at once, before any layout pass.
package anywheresoftware.b4a.objects;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.BALayout;

public class ViewWrapper<T extends View> {
	public static int lastId;
	private T object;

	public T getObject() {
		return object;
	}

	public void setObject(T object) {
		this.object = object;
	}

	private ViewGroup.LayoutParams lp() {
		return object.getLayoutParams();
	}

	private BALayout.LayoutParams place() {
		return lp() instanceof BALayout.LayoutParams ? (BALayout.LayoutParams) lp() : null;
	}

	public int getLeft() {
		return place() != null ? place().left : object.getLeft();
	}

	public void setLeft(int left) {
		place().left = left;
		object.requestLayout();
	}

	public int getTop() {
		return place() != null ? place().top : object.getTop();
	}

	public void setTop(int top) {
		place().top = top;
		object.requestLayout();
	}

	public int getWidth() {
		return lp() != null && lp().width >= 0 ? lp().width : object.getWidth();
	}

	public void setWidth(int width) {
		lp().width = width;
		object.requestLayout();
	}

	public int getHeight() {
		return lp() != null && lp().height >= 0 ? lp().height : object.getHeight();
	}

	public void setHeight(int height) {
		lp().height = height;
		object.requestLayout();
	}

	public boolean getVisible() {
		return object.getVisibility() == View.VISIBLE;
	}

	public void setVisible(boolean visible) {
		object.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public boolean getEnabled() {
		return object.isEnabled();
	}

	public void setEnabled(boolean enabled) {
		object.setEnabled(enabled);
	}

	public void setBackground(Drawable d) {
		object.setBackground(d);
	}

	/**
	 * The focus result is dropped here, unlike B4A's RequestFocus, which returns whether the view
	 * got the focus.
	 */
	public void RequestFocus() {
		object.requestFocus();
	}
}
