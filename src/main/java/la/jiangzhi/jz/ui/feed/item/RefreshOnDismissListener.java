package la.jiangzhi.jz.ui.feed.item;

import android.content.DialogInterface;

import la.jiangzhi.jz.data.entity.FeedEntity;

/**
 * On dismiss it rebinds the row through findView with the captured entity, so the row shows the
 * comments changed in the window.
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
        feedItem.findView(entity);
    }
}
