/*
 * Paging hook for FeedDetailActivity: each load-more request advances its pageIndex by one, then
 * loads that page from the network without resetting.
 */
package la.jiangzhi.jz.ui.feed;

import la.jiangzhi.jz.ui.widget.paging.OnLoadMoreListener;

class FeedDetailLoadMoreListener implements OnLoadMoreListener {
    final FeedDetailActivity activity;

    FeedDetailLoadMoreListener(FeedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.pageIndex++;
        activity.loadComments(false, false);
    }
}
