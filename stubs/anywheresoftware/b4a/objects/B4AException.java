// Stand-in for the B4A runtime's exception wrapper (no registry serves that runtime).
package anywheresoftware.b4a.objects;

public class B4AException {
	private Throwable object;

	public void setObject(Throwable object) {
		this.object = object;
	}

	public Throwable getObject() {
		return object;
	}

	public String getMessage() {
		return object == null ? null : object.getMessage();
	}
}
