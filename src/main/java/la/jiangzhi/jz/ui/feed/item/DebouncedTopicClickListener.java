/*
 * Opens a feed's topic, first offering the FeedWidgetView row's listener notify_type_topic, and
 * ignores taps that come within 500 ms of the last accepted one. The timestamp is per instance, so
 * each listener object filters only its own taps.
 */
package la.jiangzhi.jz.ui.feed.item;

import android.view.View;

import la.jiangzhi.jz.data.entity.FeedEntity;

class DebouncedTopicClickListener implements View.OnClickListener {
    final FeedWidgetView feedItem;
    final FeedEntity entity;
    private long lastClickTime = 0;

    DebouncedTopicClickListener(FeedWidgetView feedWidgetView, FeedEntity feedEntity) {
        this.feedItem = feedWidgetView;
        this.entity = feedEntity;
    }

    @Override
    public void onClick(View v) {
        // lastClickTime starts at 0, so the first tap always passes. Rejected taps do not update
        // the timestamp, so the 500 ms window runs from the last accepted tap.
        if (System.currentTimeMillis() - lastClickTime < 500) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        if (feedItem.listener != null) {
            if (!feedItem.listener.onOpEvent(BaseFeedItemView.notify_type_topic, entity)) {
                BaseFeedItemView.openTopic(feedItem.activity, entity);
            }
        } else {
            BaseFeedItemView.openTopic(feedItem.activity, entity);
        }
    }
}
