/*
 * Click listener that opens the more-operations menu for the feed held by FeedDetailActivity,
 * passing the activity as both the first and the last argument.
 */
package la.jiangzhi.jz.ui.feed;

import android.view.View;

import la.jiangzhi.jz.ui.feed.item.BaseFeedItemView;

class FeedDetailMoreListener implements View.OnClickListener {
    final FeedDetailActivity activity;

    FeedDetailMoreListener(FeedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BaseFeedItemView.showMoreOps(activity, activity.feedEntity, activity);
    }
}
