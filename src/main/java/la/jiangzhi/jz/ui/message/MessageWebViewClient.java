package la.jiangzhi.jz.ui.message;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import la.jiangzhi.jz.ui.web.BaseWebViewActivity;
import la.jiangzhi.jz.ui.web.WebCallBridge;

/**
 * Page handling of the message screen, also used by the generic web screens.
 */
public class MessageWebViewClient extends WebViewClient {

    final BaseWebViewActivity activity;

    public MessageWebViewClient(final BaseWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Message 2 cancels the activity's load timeout (10 seconds on the message screen).
        activity.getHandler().sendEmptyMessage(2);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Message 3 cancels the timeout; the message screen then swaps in the error page.
        activity.getHandler().sendEmptyMessage(3);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Links that WebCallBridge does not handle stay in this web view. Returning true stops the
        // system from opening them elsewhere.
        if (!WebCallBridge.handleUrl(activity, url)) {
            activity.webView.loadUrl(url);
        }
        return true;
    }
}
