/*
 * First-in, first-out pool of spare views: poll takes the oldest view or returns null when the
 * pool is empty, and push does no duplicate check.
 */
package la.jiangzhi.jz.ui.feed.item;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ViewRecycler {

	private List<View> views = new ArrayList<View>();
	
	public View poll() {
		return !views.isEmpty() ? views.remove(0) : null;
	}
	
	public void push(View v) {
		views.add(v);
	}
	
	public boolean hasNoViews() {
		return views.isEmpty();
	}
}
