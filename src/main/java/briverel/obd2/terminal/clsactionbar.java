package briverel.obd2.terminal;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * The app's action bar: a panel whose items stand left to right, with the divider between them. A tap on an
 * enabled item calls the module's sub named by the item's event name with (this bar, the item); a disabled
 * item is dimmed and does nothing.
 */
public class clsactionbar extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    private static HashMap<String, Method> htSubs;
    public Common __c = null;

    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "briverel.obd2.terminal.clsactionbar");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }
public BA _moduleba = null;
public anywheresoftware.b4a.objects.PanelWrapper _base = null;
public android.graphics.Bitmap _divider = null;
public int _height = 0;
public String  _class_globals() throws Exception{
_base = new anywheresoftware.b4a.objects.PanelWrapper();
_divider = null;
_height = 0;
return "";
}
/**
 * Places the bar on _parent, _height high and as wide as _parent. The two flags and the module are not used:
 * taps go to the module of _ba.
 */
public String  _initialize(BA _ba,anywheresoftware.b4a.objects.PanelWrapper _parent,boolean _unused1,boolean _unused2,int _barheight,Object _module) throws Exception{
innerInitialize(_ba);
_moduleba = _ba;
_height = _barheight;
_base.setObject(new anywheresoftware.b4a.BALayout(_ba.currentActivity()));
_parent.AddView((android.view.View)(_base.getObject()),(int) (0),(int) (0),_parent.getWidth(),_height);
return "";
}
public String  _setbackgrounddrawable(android.graphics.drawable.Drawable _drawable) throws Exception{
_base.setBackground(_drawable);
return "";
}
public String  _clearitems() throws Exception{
_base.getObject().removeAllViews();
return "";
}
public String  _setdivider(android.graphics.Bitmap _bmp) throws Exception{
_divider = _bmp;
return "";
}
public anywheresoftware.b4a.objects.ConcreteViewWrapper  _additem(android.graphics.Bitmap _icon,String _text,byte _unused1,short _unused2,String _eventname,String _unused3) throws Exception{
return _addmenuitem(_icon,_text,_unused1,_unused2,_eventname,_unused3,"",(float) (1));
}
/**
 * Adds an item after the last one, with the divider before it when there is one. Only the icon, the text and
 * the event name are used.
 */
public anywheresoftware.b4a.objects.ConcreteViewWrapper  _addmenuitem(Object _icon,String _text,byte _unused1,short _unused2,String _eventname,String _unused3,String _unused4,float _unused5) throws Exception{
final android.content.Context ctx = _base.getObject().getContext();
if (_base.getObject().getChildCount()>0 && _divider!=null) {
android.widget.ImageView _div = new android.widget.ImageView(ctx);
_div.setImageBitmap(_divider);
_div.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
_base.AddView(_div,(int) (0),(int) (0),_divider.getWidth(),_height);
}
android.widget.TextView _item = new android.widget.TextView(ctx) {
@Override
public void setEnabled(boolean enabled) {
super.setEnabled(enabled);
setAlpha(enabled ? 1f : 0.4f);
}
};
_item.setText(_text);
_item.setTextColor(android.graphics.Color.BLACK);
_item.setGravity(android.view.Gravity.CENTER);
_item.setPadding(Common.DipToCurrent(8),0,Common.DipToCurrent(8),0);
if (_icon!=null) {
_item.setCompoundDrawablesWithIntrinsicBounds(new android.graphics.drawable.BitmapDrawable(ctx.getResources(),(android.graphics.Bitmap) _icon),null,null,null);
}
_item.measure(0,0);
final anywheresoftware.b4a.objects.ConcreteViewWrapper _wrapper = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
_wrapper.setObject(_item);
final String _event = _eventname.toLowerCase(BA.cul);
_item.setOnClickListener(new android.view.View.OnClickListener() {
public void onClick(android.view.View v) {
if (v.isEnabled()) {
_moduleba.raiseEvent(null,_event,clsactionbar.this,_wrapper);
}
}
});
_base.AddView(_item,(int) (0),(int) (0),_item.getMeasuredWidth(),_height);
_refreshlayout();
return _wrapper;
}
public anywheresoftware.b4a.objects.PanelWrapper  _getactionbarbase() throws Exception{
return _base;
}
/**
 * Places the items and dividers left to right, each as high as the bar. A hidden item keeps its place.
 */
public String  _refreshlayout() throws Exception{
int _left = 0;
for (int _i = 0; _i < _base.getObject().getChildCount(); _i++) {
anywheresoftware.b4a.BALayout.LayoutParams _lp = (anywheresoftware.b4a.BALayout.LayoutParams) _base.getObject().getChildAt(_i).getLayoutParams();
_lp.left = _left;
_lp.height = _height;
_left = _left + _lp.width;
}
_base.getObject().requestLayout();
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
