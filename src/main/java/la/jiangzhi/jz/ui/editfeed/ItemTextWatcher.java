/*
 * Text watcher bound to one content item that copies the edit box's text into item.text after each
 * change.
 */
package la.jiangzhi.jz.ui.editfeed;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps a text row's item in step with its edit box.
 */
class ItemTextWatcher implements TextWatcher {
    final LongFeedContentAdapter.ContentItem item;

    ItemTextWatcher(LongFeedContentAdapter adapter, LongFeedContentAdapter.ContentItem item) {
        this.item = item;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only afterTextChanged acts, so item.text always holds the whole current text rather than
        // a partial edit. The other two callbacks do nothing.
        item.text = s.toString();
    }
}
