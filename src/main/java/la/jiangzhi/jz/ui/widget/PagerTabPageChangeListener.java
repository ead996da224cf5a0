/*
 * Relays ViewPager page events to a PagerSlidingTabStrip, updating its tab position and redrawing
 * it during scrolls, and forwards every event to the strip's optional delegate.
 */
package la.jiangzhi.jz.ui.widget;

import android.support.v4.view.ViewPager;

class PagerTabPageChangeListener implements ViewPager.OnPageChangeListener {

	final PagerSlidingTabStrip owner;
	PagerTabPageChangeListener(PagerSlidingTabStrip owner) {
		this.owner = owner;
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			// When scrolling settles, snaps the tab strip to the pager's current item with zero
			// offset.
			owner.setCurrentTab(owner.pager.getCurrentItem(), 0);
		}
		if (owner.delegate != null) {
			owner.delegate.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		owner.currentPosition = position;
		owner.positionOffset = positionOffset;
		owner.invalidate();
		if (owner.delegate != null) {
			owner.delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		if (owner.delegate != null) {
			owner.delegate.onPageSelected(position);
		}
		// The delegate is notified before the strip's tab changes.
		owner.setCurrentTab(position);
	}
	
}
