/*
 * Paging callback from the list view; it asks MessageListActivity for a non-replacing load, whose
 * result arrives as what=1.
 */
package la.jiangzhi.jz.ui.message;

import la.jiangzhi.jz.ui.widget.paging.OnLoadMoreListener;

class MessageLoadMoreListener implements OnLoadMoreListener {

    final MessageListActivity activity;

    MessageLoadMoreListener(final MessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.loadMessages(false);
    }
}
