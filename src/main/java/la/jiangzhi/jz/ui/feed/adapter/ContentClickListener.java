/*
 * Handles a click on a plain feed row's topic span, bound to one entity. If the adapter's listener
 * returns true for op code 204 the click stops there; otherwise the topic of the entity opens.
 */
package la.jiangzhi.jz.ui.feed.adapter;

import android.view.View;

import la.jiangzhi.jz.data.entity.FeedEntity;
import la.jiangzhi.jz.ui.feed.item.BaseFeedItemView;

class ContentClickListener implements View.OnClickListener {
    final FeedAdapter adapter;
    final FeedEntity entity;

    ContentClickListener(FeedAdapter adapter, FeedEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            if (adapter.listener.onOpEvent(204, entity)) {
                return;
            }
        }
        BaseFeedItemView.openTopic(adapter.activity, entity);
    }
}
