/*
 * Click listener bound to one content item; a tap asks the adapter to remove exactly that item.
 */
package la.jiangzhi.jz.ui.editfeed;

import android.view.View;

/**
 * The delete button of an image row: removes that image from the content.
 */
class ItemClickListener implements View.OnClickListener {
    final LongFeedContentAdapter adapter;
    final LongFeedContentAdapter.ContentItem item;

    ItemClickListener(LongFeedContentAdapter adapter, LongFeedContentAdapter.ContentItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The item object is held rather than a position, so removal still hits the right row
        // after earlier rows were added or removed.
        adapter.removeItem(item);
    }
}
