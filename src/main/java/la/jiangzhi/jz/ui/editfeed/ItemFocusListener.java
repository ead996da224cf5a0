/*
 * Focus listener bound to one content item. Whenever its row gains focus, it reports the item's
 * current position to the editor.
 */
package la.jiangzhi.jz.ui.editfeed;

import android.view.View;

/**
 * A text row that gains focus becomes the editor's current item, where pictures are inserted.
 */
class ItemFocusListener implements View.OnFocusChangeListener {
    final LongFeedContentAdapter adapter;
    final LongFeedContentAdapter.ContentItem item;

    ItemFocusListener(LongFeedContentAdapter adapter, LongFeedContentAdapter.ContentItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // The index is looked up by id at focus time instead of being stored, because rows
            // shift as images are inserted or removed. Losing focus changes nothing.
            adapter.activity.setItemIndex(adapter.findIndexById(item.id));
        }
    }
}
