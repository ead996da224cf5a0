/*
 * Key listener for the generic web screen's WebView.
 */
package la.jiangzhi.jz.ui.web;

import android.view.KeyEvent;
import android.view.View;

/**
 * The back key steps back in the page history while there is one.
 */
class CommKeyListener implements View.OnKeyListener {

    final CommWebActivity activity;

    CommKeyListener(CommWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-up is consumed. The key-down returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && activity.webView.canGoBack()) {
            activity.webView.goBack();
            return true;
        }
        // With no page history left, the key falls through to the default handling.
        return false;
    }
}
