/*
 * Forwards the paging list's load-more request to the feed controller of the selected tab:
 * questionList for tab 0, editFeedList for tab 1. Any other tab index, or a null controller, does
 * nothing.
 */
package la.jiangzhi.jz.ui.official.word;

import la.jiangzhi.jz.ui.widget.paging.OnLoadMoreListener;

class PagingLoadListener implements OnLoadMoreListener {

    final WordActivity activity;

    PagingLoadListener(WordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        switch (activity.tabSwitcher.getSelectedTab()) {
            case 0:
                if (activity.questionList != null) {
                    activity.questionList.loadNextPage();
                }
                break;
            case 1:
                if (activity.editFeedList != null)
                    activity.editFeedList.loadNextPage();
                break;
        }
    }
}
