/*
 * On click, passes QFeedDetailActivity and its feedEntity to BaseFeedItemView.showMoreOps to show
 * the more-operations menu for the shown feed.
 */
package la.jiangzhi.jz.ui.feed;

import android.view.View;

import la.jiangzhi.jz.ui.feed.item.BaseFeedItemView;

class QFeedActionClickListener implements View.OnClickListener {
	final QFeedDetailActivity activity;

	QFeedActionClickListener(QFeedDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		BaseFeedItemView.showMoreOps(activity, activity.feedEntity, activity);
	}
}
