/*
 * Opens the row's current topic when topicClickable is true at tap time, with no listener
 * dispatch.
 */
package la.jiangzhi.jz.ui.feed.item;

import android.view.View;

class TopicClickListener implements View.OnClickListener {
    final FeedItemView feedItem;

    TopicClickListener(FeedItemView feedItemView) {
        this.feedItem = feedItemView;
    }

    @Override
    public void onClick(View v) {
        if (feedItem.topicClickable)
            BaseFeedItemView.openTopic(feedItem.activity, feedItem.entity);
    }
}
