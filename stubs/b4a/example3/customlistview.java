// Stand-in for the CustomListView add-on class (no registry serves it), written from its callers: a panel
// holding a vertical scroll list of text items; a tap on item i raises <name>_itemclick(i, value).
package b4a.example3;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;

import java.util.ArrayList;

public class customlistview {
	public ConcreteViewWrapper _sv = new ConcreteViewWrapper();
	public int _defaulttextcolor = 0xFF000000;
	public int _defaulttextbackgroundcolor = 0;
	private PanelWrapper base;
	private LinearLayout items;
	private final ArrayList<Object> values = new ArrayList<Object>();
	private BA ba;
	private String clickEvent;

	/** Called by the layout loader with the list's base panel and the module that loaded the layout. */
	public void designerCreateView(BA ba, String eventName, PanelWrapper base) {
		this.ba = ba;
		this.clickEvent = eventName.toLowerCase(BA.cul) + "_itemclick";
		this.base = base;
		ScrollView sv = new ScrollView(base.getObject().getContext());
		items = new LinearLayout(sv.getContext());
		items.setOrientation(LinearLayout.VERTICAL);
		sv.addView(items);
		base.AddView(sv, 0, 0, base.getWidth(), base.getHeight());
		_sv.setObject(sv);
	}

	public PanelWrapper _getbase() {
		return base;
	}

	public String _clear() {
		items.removeAllViews();
		values.clear();
		return "";
	}

	public String _addtextitem(Object text, Object value) {
		final int index = values.size();
		values.add(value);
		TextView tv = new TextView(items.getContext());
		tv.setText(BA.ObjectToCharSequence(text));
		tv.setTextColor(_defaulttextcolor);
		tv.setBackgroundColor(_defaulttextbackgroundcolor);
		tv.setPadding(8, 8, 8, 8);
		tv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ba.raiseEvent(customlistview.this, clickEvent, index, values.get(index));
			}
		});
		items.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		return "";
	}
}
