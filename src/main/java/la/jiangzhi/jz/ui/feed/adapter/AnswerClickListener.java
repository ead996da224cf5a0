package la.jiangzhi.jz.ui.feed.adapter;

import android.view.View;

import la.jiangzhi.jz.data.entity.FeedEntity;
import la.jiangzhi.jz.ui.feed.item.BaseFeedItemView;

/**
 * Bound to a single row's entity. The listener may consume the click. Otherwise the parent question
 * opens by the id in getParentId().
 */
class AnswerClickListener implements View.OnClickListener {
    final FeedAdapter adapter;
    final FeedEntity entity;

    AnswerClickListener(FeedAdapter adapter, FeedEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            if (adapter.listener.onOpEvent(206, entity)) {
                return;
            }
        }
        BaseFeedItemView.showTipDialog(adapter.activity, entity.getParentId());
    }
}
