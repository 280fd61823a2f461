// Stand-in for the B4A runtime's Intent wrapper (no registry serves that runtime).
package anywheresoftware.b4a.objects;

import android.content.Intent;
import android.net.Uri;

public class IntentWrapper {
	private Intent object;

	public void Initialize(String action, String uri) {
		object = new Intent(action, uri.length() == 0 ? null : Uri.parse(uri));
	}

	public void setObject(Intent intent) {
		object = intent;
	}

	public void PutExtra(String name, Object value) {
		if (value instanceof Integer)
			object.putExtra(name, (Integer) value);
		else
			object.putExtra(name, String.valueOf(value));
	}

	public Intent getObject() {
		return object;
	}
}
