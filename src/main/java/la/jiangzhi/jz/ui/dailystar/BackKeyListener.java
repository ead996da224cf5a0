/*
 * Steps the fragment's web view back through its history when the back key goes down and there is
 * history; otherwise leaves the event unconsumed so the host handles back as usual.
 */
package la.jiangzhi.jz.ui.dailystar;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener {
    final DailyStarFragment fragment;

    BackKeyListener(DailyStarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean consumed = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK &&
                fragment.webView.canGoBack()) {
            fragment.webView.goBack();
            consumed = true;
        }

        return consumed;
    }
}
