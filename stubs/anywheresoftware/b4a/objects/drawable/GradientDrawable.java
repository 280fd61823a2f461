// Stand-in for the B4A runtime's GradientDrawable wrapper (no registry serves that runtime).
package anywheresoftware.b4a.objects.drawable;

public class GradientDrawable {
	private android.graphics.drawable.GradientDrawable object;

	public void Initialize(android.graphics.drawable.GradientDrawable.Orientation orientation, int[] colors) {
		object = new android.graphics.drawable.GradientDrawable(orientation, colors);
	}

	public void setCornerRadius(float radius) {
		object.setCornerRadius(radius);
	}

	public android.graphics.drawable.GradientDrawable getObject() {
		return object;
	}
}
