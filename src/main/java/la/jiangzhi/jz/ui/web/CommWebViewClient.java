package la.jiangzhi.jz.ui.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class CommWebViewClient extends WebViewClient {

    final BaseWebViewActivity activity;

    public CommWebViewClient(BaseWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Message 2 cancels the activity's load timeout (and hides its loading view).
        activity.getHandler().sendEmptyMessage(2);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Message 3 cancels the timeout; the activity then stops loading or shows its fallback page.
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
