/*
 * First-in, first-out pool of spare views: push appends to the end, and pop takes from the front
 * or returns null when none remain.
 */
package la.jiangzhi.jz.ui.widget;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

class ViewRecycler {
	private List<View> views = new ArrayList<View>();

	public ViewRecycler() {
	}

	public View pop() {
		if (!views.isEmpty()) {
			return views.remove(0);
		} else {
			return null;
		}
	}

	public void clear() {
		views.clear();
	}

	public void push(View view) {
		views.add(view);
	}

	public boolean isEmpty() {
		return views.isEmpty();
	}
}
