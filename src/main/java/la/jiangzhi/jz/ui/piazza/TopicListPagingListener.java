/*
 * Advances the activity's page index before each load-more request, so loadTopics(false) fetches
 * the next page; nothing here resets the index.
 */
package la.jiangzhi.jz.ui.piazza;

import la.jiangzhi.jz.ui.widget.paging.OnLoadMoreListener;

class TopicListPagingListener implements OnLoadMoreListener {

    final TopicListActivity activity;

    TopicListPagingListener(TopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.pageIndex++;
        activity.loadTopics(false);
    }
}
