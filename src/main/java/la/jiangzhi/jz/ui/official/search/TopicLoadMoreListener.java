/*
 * Advances the topic search screen's page index before calling loadTopics(false), so the load sees
 * the new page number.
 */
package la.jiangzhi.jz.ui.official.search;

import la.jiangzhi.jz.ui.widget.paging.OnLoadMoreListener;

class TopicLoadMoreListener implements OnLoadMoreListener {

    final SearchTopicListActivity activity;
    
    TopicLoadMoreListener(SearchTopicListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onLoadMore() {
        activity.pageIndex++;
        activity.loadTopics(false);
    }

}
