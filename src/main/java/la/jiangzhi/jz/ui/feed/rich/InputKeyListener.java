/*
 * Key listener on the comment input that takes over the back key while the input bar is shown.
 */
package la.jiangzhi.jz.ui.feed.rich;

import android.view.KeyEvent;
import android.view.View;

/**
 * Back on the comment input keeps the draft and puts the input bar away.
 */
class InputKeyListener implements View.OnKeyListener {
    final WrapFeedDetailActivity activity;

    InputKeyListener(WrapFeedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Acting only on ACTION_UP handles each press once. Returning true consumes the key so
        // back does not also close the screen; with the bar hidden, back passes on.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && activity.inputContainer.getVisibility() == View.VISIBLE) {
            activity.saveDraft();
            activity.inputContainer.setVisibility(View.INVISIBLE);
            return true;
        }
        return false;
    }
}
