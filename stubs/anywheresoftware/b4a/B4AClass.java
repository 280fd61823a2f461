// Stand-in for the B4A runtime's class base (no registry serves that runtime), written from the app's classes.
package anywheresoftware.b4a;

public interface B4AClass {
	BA getActivityBA();

	abstract class ImplB4AClass implements B4AClass {
		public BA ba;

		/** The BA of the activity that this instance's module shows now, else the instance's own BA. */
		public BA getActivityBA() {
			BA a = ba.sharedProcessBA.activityBA == null ? null : ba.sharedProcessBA.activityBA.get();
			return a == null ? ba : a;
		}
	}
}
