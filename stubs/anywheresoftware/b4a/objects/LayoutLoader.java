// Part of the B4A runtime stand-in (no registry serves that runtime): reads a layout of src/main/assets and
// builds its views. The layout files are this stand-in's own plain text form, one view a line:
//   Type name parent left top width height shown|hidden [text]
// Places and sizes are in dip; parent is "-" for the panel that loads the layout, else a Panel named before.
// Types: Panel, Label, Button, EditText, MultiLineEditText, FloatLabeledEditText (text is its hint),
// RadioButton, CustomListView. Each view is bound to the activity's field _<name lower-cased>, its events are
// raised under its name, then designerscripts.LS_<layout name lower-cased> runs.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;

class LayoutLoader {
	static void load(String name, PanelWrapper parent, final BA ba) throws Exception {
		Context ctx = parent.getObject().getContext();
		LinkedHashMap<String, ViewWrapperAndAnchor> views = new LinkedHashMap<String, ViewWrapperAndAnchor>();
		BufferedReader r = new BufferedReader(new InputStreamReader(
				BA.applicationContext.getAssets().open(name.toLowerCase(BA.cul) + ".layout"), "UTF-8"));
		for (String line; (line = r.readLine()) != null;) {
			if (line.trim().isEmpty() || line.startsWith("#"))
				continue;
			String[] f = line.trim().split("\\s+", 9);
			final String viewName = f[1], key = viewName.toLowerCase(BA.cul);
			Object field = fieldValue(ba, key);
			ViewWrapper<View> vw = field instanceof ViewWrapper ? (ViewWrapper<View>) field : new ConcreteViewWrapper();
			String text = f.length > 8 ? f[8] : "";
			View v = create(f[0], ctx, text);
			if (v instanceof Button && !(v instanceof CompoundButton)) {
				v.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						ba.raiseEvent(view, key + "_click");
					}
				});
			} else if (v instanceof EditText && f[0].equals("EditText")) {
				((EditText) v).setOnEditorActionListener(new TextView.OnEditorActionListener() {
					public boolean onEditorAction(TextView view, int actionId, android.view.KeyEvent event) {
						ba.raiseEvent(view, key + "_enterpressed");
						return true;
					}
				});
			} else if (v instanceof RadioButton) {
				((RadioButton) v).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton b, boolean checked) {
						ViewGroup g = (ViewGroup) b.getParent();
						for (int i = 0; checked && i < g.getChildCount(); i++)
							if (g.getChildAt(i) != b && g.getChildAt(i) instanceof RadioButton)
								((RadioButton) g.getChildAt(i)).setChecked(false);
					}
				});
			}
			PanelWrapper host = f[2].equals("-") ? parent : (PanelWrapper) views.get(f[2].toLowerCase(BA.cul)).vw;
			host.AddView(v, dip(f[3]), dip(f[4]), dip(f[5]), dip(f[6]));
			v.setVisibility(f[7].equals("hidden") ? View.GONE : View.VISIBLE);
			if (f[0].equals("CustomListView")) {
				PanelWrapper base = new PanelWrapper();
				base.setObject((ViewGroup) v);
				((b4a.example3.customlistview) field).designerCreateView(ba, viewName, base);
				vw = (ViewWrapper) base;
			} else {
				vw.setObject(v);
			}
			views.put(key, new ViewWrapperAndAnchor(vw));
		}
		r.close();
		Class.forName(BA.packageName + ".designerscripts.LS_" + name.toLowerCase(BA.cul))
				.getMethod("LS_general", LinkedHashMap.class, int.class, int.class, float.class)
				.invoke(null, views, parent.getWidth(), parent.getHeight(), Common.Density);
	}

	private static Object fieldValue(BA ba, String key) throws IllegalAccessException {
		try {
			Field fl = ba.activity.getClass().getField("_" + key);
			return fl.get(ba.activity);
		} catch (NoSuchFieldException e) {
			return null;
		}
	}

	private static int dip(String value) {
		return Common.DipToCurrent(Integer.parseInt(value));
	}

	private static View create(String type, Context ctx, String text) {
		TextView v;
		switch (type) {
			case "Panel":
			case "CustomListView":
				return new BALayout(ctx);
			case "Label":
				v = new TextView(ctx);
				break;
			case "Button":
				v = new Button(ctx);
				break;
			case "RadioButton":
				v = new RadioButton(ctx);
				break;
			case "EditText":
				v = new EditText(ctx);
				v.setSingleLine(true);
				break;
			case "MultiLineEditText":
				v = new EditText(ctx);
				v.setGravity(android.view.Gravity.TOP | android.view.Gravity.START);
				break;
			case "FloatLabeledEditText":
				v = new EditText(ctx);
				v.setSingleLine(true);
				v.setHint(text);
				return v;
			default:
				throw new IllegalArgumentException("unknown view type " + type);
		}
		v.setText(text);
		return v;
	}
}
