package la.jiangzhi.jz.ui.message;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import la.jiangzhi.jz.ui.web.WebCallBridge;

class MessageWebViewClient extends WebViewClient {

    final JiangZhiMessageActivity activity;

    MessageWebViewClient(final JiangZhiMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Message 2 cancels the activity's 10-second load timeout.
        activity.getHandler().sendEmptyMessage(2);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Message 3 cancels the timeout and swaps in the error page.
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
