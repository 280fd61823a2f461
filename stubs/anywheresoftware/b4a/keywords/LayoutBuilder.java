// Stand-in for the B4A runtime's designer-script helper (no registry serves that runtime): scales the views
// of a loaded layout by a factor that grows with the screen at the script's rate.
package anywheresoftware.b4a.keywords;

import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.util.LinkedHashMap;

public class LayoutBuilder {
	private static double scaleRate;

	public static class ViewWrapperAndAnchor {
		public ViewWrapper<?> vw;

		public ViewWrapperAndAnchor(ViewWrapper<?> vw) {
			this.vw = vw;
		}
	}

	public static void setScaleRate(double rate) {
		scaleRate = rate;
	}

	/** A screen of 320 x 480 dip keeps the designer's sizes; a larger one grows them at the scale rate. */
	public static void scaleAll(LinkedHashMap<String, ViewWrapperAndAnchor> views) {
		DisplayMetrics dm = BA.applicationContext.getResources().getDisplayMetrics();
		double factor = 1 + scaleRate * ((dm.widthPixels + dm.heightPixels) / dm.density / (320 + 480) - 1);
		for (ViewWrapperAndAnchor v : views.values()) {
			ViewGroup.LayoutParams lp = ((android.view.View) v.vw.getObject()).getLayoutParams();
			BALayout.LayoutParams p = (BALayout.LayoutParams) lp;
			p.left = (int) Math.round(p.left * factor);
			p.top = (int) Math.round(p.top * factor);
			p.width = (int) Math.round(p.width * factor);
			p.height = (int) Math.round(p.height * factor);
			Object o = v.vw.getObject();
			if (o instanceof TextView)
				((TextView) o).setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, (float) (((TextView) o).getTextSize() * factor));
		}
	}
}
