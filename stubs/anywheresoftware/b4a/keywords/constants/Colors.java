// Stand-in for the B4A runtime's Colors constants (no registry serves that runtime).
package anywheresoftware.b4a.keywords.constants;

public class Colors {
	public static final int Blue = 0xFF0000FF;
	public static final int LightGray = 0xFFCCCCCC;

	public static int RGB(int r, int g, int b) {
		return 0xFF000000 | (r << 16) | (g << 8) | b;
	}
}
