/*
 * Scales all views at rate 0.3, then gives two panels the full width.
 */
package briverel.obd2.terminal.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_1 {	
	public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
		LayoutBuilder.setScaleRate(0.3);
		// Widths set below follow scaling, so they win over it.
		LayoutBuilder.scaleAll(views);
		(views.get("pnlab").vw).setWidth(((int)(width * 1.0)));
					
		(views.get("pnlulv").vw).setWidth(((int)(width * 1.0)));
					
	}

}
