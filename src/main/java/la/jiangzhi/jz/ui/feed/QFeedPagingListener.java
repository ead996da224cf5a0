/*
 * When the list asks for more, advances nextPage in QFeedDetailActivity and then calls
 * loadComments.
 */
package la.jiangzhi.jz.ui.feed;

import la.jiangzhi.jz.ui.widget.paging.OnLoadMoreListener;

class QFeedPagingListener implements OnLoadMoreListener {
	final QFeedDetailActivity activity;

	QFeedPagingListener(QFeedDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		activity.nextPage++;
		activity.loadComments(false, false);
	}
}
