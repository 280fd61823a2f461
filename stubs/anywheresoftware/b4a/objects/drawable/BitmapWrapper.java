// Stand-in for the B4A runtime's bitmap wrapper that LoadBitmap returns (no registry serves that runtime).
package anywheresoftware.b4a.objects.drawable;

import android.graphics.Bitmap;

public class BitmapWrapper {
	private Bitmap object;

	public Bitmap getObject() {
		return object;
	}

	public void setObject(Bitmap object) {
		this.object = object;
	}
}
