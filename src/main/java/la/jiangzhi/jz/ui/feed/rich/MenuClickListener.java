/*
 * Click listener for the title bar's more button.
 */
package la.jiangzhi.jz.ui.feed.rich;

import android.view.View;

import la.jiangzhi.jz.ui.feed.item.BaseFeedItemView;

/**
 * The title bar's more button opens the feed's operation menu.
 */
class MenuClickListener implements View.OnClickListener {
    final WrapFeedDetailActivity activity;

    MenuClickListener(WrapFeedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The activity is passed both as context and as the third argument, and feed is read at
        // tap time, so the menu acts on the feed now shown.
        BaseFeedItemView.showMoreOps(activity, activity.feed, activity);
    }
}
