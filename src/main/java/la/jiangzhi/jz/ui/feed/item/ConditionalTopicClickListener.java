/*
 * Handles a tap on a feed's topic text: the owning row's listener is offered notify_type_topic
 * first, and the topic opens when there is no listener or it returns false. The enabled flag is
 * fixed when the object is created, so it reflects the row's setting at bind time.
 */
package la.jiangzhi.jz.ui.feed.item;

import android.view.View;

import la.jiangzhi.jz.data.entity.FeedEntity;

class ConditionalTopicClickListener implements View.OnClickListener {
    final BaseFeedItemView feedItem;
    final boolean enabled;
    final FeedEntity entity;

    ConditionalTopicClickListener(BaseFeedItemView baseFeedItemView, boolean on, FeedEntity feedEntity) {
        this.feedItem = baseFeedItemView;
        this.enabled = on;
        this.entity = feedEntity;
    }

    @Override
    public void onClick(View v) {
        // When disabled, a tap does nothing and the listener is not told about it.
        if (enabled) {

            if (feedItem.listener != null) {
                if (!feedItem.listener.onOpEvent(BaseFeedItemView.notify_type_topic, entity)) {
                    BaseFeedItemView.openTopic(feedItem.activity, entity);
                }
            } else {
                BaseFeedItemView.openTopic(feedItem.activity, entity);
            }
        }
    }
}
