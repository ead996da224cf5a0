/*
 * Each load-more request advances the hot fragment's page number, then loads that page as an
 * append rather than a refresh.
 */
package la.jiangzhi.jz.ui.piazza;

import la.jiangzhi.jz.ui.widget.paging.OnLoadMoreListener;

class HotLoadMoreListener implements OnLoadMoreListener {
	final PiazzaHotFragment owner;

	HotLoadMoreListener(PiazzaHotFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onLoadMore() {
		owner.pageNo++;
		owner.loadFeeds(false);
	}
}
