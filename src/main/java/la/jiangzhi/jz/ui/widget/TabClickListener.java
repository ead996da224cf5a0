/*
 * Turns a tap on one tab of a PagerSlidingTabStrip into a page change on that strip's pager.
 */
package la.jiangzhi.jz.ui.widget;

import android.view.View;

/**
 * A tap on a tab of a PagerSlidingTabStrip turns the pager to that tab's page.
 */
class TabClickListener implements View.OnClickListener {
	final PagerSlidingTabStrip owner;

	TabClickListener(PagerSlidingTabStrip owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Each tab carries its page index as an Integer tag.
		owner.pager.setCurrentItem(((Integer) v.getTag()).intValue());
	}
}
