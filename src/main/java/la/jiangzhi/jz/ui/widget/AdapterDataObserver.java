/*
 * Forwards adapter data events to a LineBreakAdapterView: a change refills its child views, and an
 * invalidation removes them and empties its recycler.
 */
package la.jiangzhi.jz.ui.widget;

import android.database.DataSetObserver;

class AdapterDataObserver extends DataSetObserver {
	
	final LineBreakAdapterView owner;
	
	AdapterDataObserver(LineBreakAdapterView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onChanged() {
		owner.refillViews();
		super.onChanged();
	}
	
	@Override
	public void onInvalidated() {
		owner.removeAllViews();
		owner.viewRecycler.clear();
		super.onInvalidated();
	}
	
	
	
}
