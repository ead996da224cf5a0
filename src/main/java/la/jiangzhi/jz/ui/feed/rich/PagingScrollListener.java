/*
 * Load-more listener for the comment list that asks the activity for the next page each time the
 * paging widget calls onLoadMore.
 */
package la.jiangzhi.jz.ui.feed.rich;

import la.jiangzhi.jz.ui.widget.paging.OnLoadMoreListener;

class PagingScrollListener implements OnLoadMoreListener {
    final WrapFeedDetailActivity activity;

    PagingScrollListener(WrapFeedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // The page is advanced first, so the next page of comments is asked for.
        activity.page++;
        activity.loadComments(false, true);
    }
}
