/*
 * Entity adapter whose bound item views hide their action text. Its divider hook has an empty
 * body, so it changes no divider visibility.
 */
package la.jiangzhi.jz.ui.feed.adapter;

import android.app.Activity;

import la.jiangzhi.jz.ui.feed.item.FeedItemView;

public class PlainFeedAdapter extends FeedEntityAdapter {
    public PlainFeedAdapter(Activity activity) {
        super(activity);
    }

    @Override
    protected void onItemBound(FeedItemView view) {
        view.setShowActionText(false);
    }

    @Override
    protected void updateDividerVisibility(int position, FeedItemView v) {
        
    }
}
