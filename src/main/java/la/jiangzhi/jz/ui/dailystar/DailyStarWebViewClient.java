/*
 * Keeps the fragment's current URL, load flag, load time and share state in step with the web
 * view's navigation. It turns load errors into a bundled error page plus message 5.
 */
package la.jiangzhi.jz.ui.dailystar;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import la.jiangzhi.jz.ui.web.WebCallBridge;

class DailyStarWebViewClient extends WebViewClient {
    final DailyStarFragment fragment;

    DailyStarWebViewClient(DailyStarFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
        // Also fires on back navigation, so currentUrl follows BackKeyListener's goBack.
        fragment.currentUrl = url;
        fragment.notifyShareAvailable(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // This timestamp drives the fifteen-minute refresh in onHiddenChanged.
        fragment.lastLoadTime = System.currentTimeMillis();
        fragment.currentUrl = url;
        fragment.pageLoaded = true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String
            failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // History is cleared first, so the error page has nothing to go back to and the back key
        // is not consumed there.
        fragment.webView.clearHistory();

        fragment.webView.loadUrl("file:///android_asset/url404.html");
        // message 5: page error
        fragment.getHandler().sendEmptyMessage(5);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!WebCallBridge.handleUrl(fragment.getActivity(), url)) {
            fragment.webView.loadUrl(url);
            fragment.currentUrl = url;
            fragment.prepareUrlParams(url);
            fragment.notifyShareAvailable(url);
        }
        // Always true: URLs that WebCallBridge does not handle are loaded here directly, with
        // their parameters parsed and their share state sent.
        return true;
    }
}
