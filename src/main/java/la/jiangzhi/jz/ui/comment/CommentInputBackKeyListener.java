/*
 * Key listener for the comment input box; it saves the draft and closes CommentInputActivity
 * whenever the back key is reported.
 */
package la.jiangzhi.jz.ui.comment;

import android.view.KeyEvent;
import android.view.View;

class CommentInputBackKeyListener implements View.OnKeyListener {
    final CommentInputActivity activity;

    CommentInputBackKeyListener(CommentInputActivity outerClass) {
        this.activity = outerClass;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activity.relayoutTitleBar();
            activity.finish();
        }
        // Returning false leaves the event unconsumed, so the default key handling still runs.
        return false;
    }
}
