package la.jiangzhi.jz.ui.message;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import la.jiangzhi.jz.ui.web.WebCallBridge;

class MsgWebViewClient extends WebViewClient {

    final MsgWebActivity activity;

    MsgWebViewClient(MsgWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Message 2 hides the loading view and cancels the load timeout.
        activity.getHandler().sendEmptyMessage(2);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Message 3 cancels the timeout and shows the local fallback page.
        activity.getHandler().sendEmptyMessage(3);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // App links go to WebCallBridge; every other link stays in this web view.
        if (!WebCallBridge.handleUrl(activity, url)) {
            activity.webView.loadUrl(url);
        }
        return true;
    }
}
