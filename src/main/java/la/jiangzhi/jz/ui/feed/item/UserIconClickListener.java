/*
 * Forwards a tap on the name span to onUserClick with the entity the row currently holds.
 */
package la.jiangzhi.jz.ui.feed.item;

import android.view.View;

class UserIconClickListener implements View.OnClickListener {
    final FeedItemView feedItem;

    UserIconClickListener(FeedItemView feedItemView) {
        this.feedItem = feedItemView;
    }

    @Override
    public void onClick(View v) {
        feedItem.onUserClick(feedItem.entity);
    }
}
