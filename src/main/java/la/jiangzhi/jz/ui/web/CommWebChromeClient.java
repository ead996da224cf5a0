/*
 * Chrome client for the generic web screen that copies the page title into the activity.
 */
package la.jiangzhi.jz.ui.web;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The page title becomes the screen title and the title used for sharing.
 */
class CommWebChromeClient extends WebChromeClient {

    final CommWebActivity activity;

    CommWebChromeClient(CommWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // The title is stored on the activity first, so a later share uses the latest page title.
        activity.title = title;
        activity.setTitleText(title);
    }
}
