// Stand-in for the B4A runtime's List (no registry serves that runtime).
package anywheresoftware.b4a.objects.collections;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;

public class List implements BA.IterableList {
	private ArrayList<Object> list;

	public void Initialize() {
		list = new ArrayList<Object>();
	}

	public void Add(Object item) {
		list.add(item);
	}

	public Object Get(int index) {
		return list.get(index);
	}

	public void RemoveAt(int index) {
		list.remove(index);
	}

	public int getSize() {
		return list.size();
	}
}
