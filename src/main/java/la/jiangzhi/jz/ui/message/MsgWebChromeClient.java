/*
 * Copies each title the loaded page reports into MsgWebActivity, both as a field and as the shown
 * title.
 */
package la.jiangzhi.jz.ui.message;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The page title becomes the screen title and the title used for sharing.
 */
class MsgWebChromeClient extends WebChromeClient {

    final MsgWebActivity activity;

    MsgWebChromeClient(MsgWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // The field is stored before the text is shown, so it always holds the latest reported
        // title.
        activity.title = title;
        activity.setTitleText(title);
    }
}
