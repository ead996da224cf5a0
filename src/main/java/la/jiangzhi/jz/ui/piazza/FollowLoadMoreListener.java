/*
 * Load-more callback of the follow list: it moves PiazzaFollowFragment's page number forward and
 * loads that page without a refresh.
 */
package la.jiangzhi.jz.ui.piazza;

import la.jiangzhi.jz.ui.widget.paging.OnLoadMoreListener;

class FollowLoadMoreListener implements OnLoadMoreListener {
	final PiazzaFollowFragment owner;

	FollowLoadMoreListener(PiazzaFollowFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onLoadMore() {
		// Advances before loading, so page 1 is followed by page 2, then page 3.
		owner.pageNo++;
		owner.loadFeeds(false);
	}
}
