// Stand-in for the B4A runtime's HorizontalScrollView (no registry serves that runtime): scrolls one inner panel.
package anywheresoftware.b4a.objects;

import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class HorizontalScrollViewWrapper extends ViewWrapper<HorizontalScrollView> {
	private final PanelWrapper panel = new PanelWrapper();

	public void Initialize(BA ba, int innerWidth, String eventName) {
		HorizontalScrollView sv = new HorizontalScrollView(ba.currentActivity());
		panel.setObject(new BALayout(sv.getContext()));
		sv.addView(panel.getObject(), new FrameLayout.LayoutParams(innerWidth, FrameLayout.LayoutParams.MATCH_PARENT));
		setObject(sv);
	}

	public PanelWrapper getPanel() {
		return panel;
	}
}
