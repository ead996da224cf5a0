package la.jiangzhi.jz.ui.feed.item;

import android.content.DialogInterface;

import la.jiangzhi.jz.data.entity.FeedEntity;

/**
 * On dismiss it calls togglePraise with the captured entity, which flips its state and rebinds the
 * row.
 */
class RefreshOnDismissListener implements DialogInterface.OnDismissListener {
    final BaseFeedItemView feedItem;
    final FeedEntity entity;

    RefreshOnDismissListener(BaseFeedItemView feedItemView, FeedEntity feedEntity) {
        this.feedItem = feedItemView;
        this.entity = feedEntity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        feedItem.togglePraise(entity);
    }
}
