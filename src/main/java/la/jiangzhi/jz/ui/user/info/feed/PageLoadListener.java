/*
 * Advances the activity's shared page counter, then asks it for that page as a non-refresh load,
 * so the results are appended to the list.
 */
package la.jiangzhi.jz.ui.user.info.feed;

import la.jiangzhi.jz.ui.widget.paging.OnLoadMoreListener;

class PageLoadListener implements OnLoadMoreListener {
    final UserFeedListActivity activity;

    PageLoadListener(UserFeedListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.page ++;
        activity.loadFeeds(false);
    }
}
