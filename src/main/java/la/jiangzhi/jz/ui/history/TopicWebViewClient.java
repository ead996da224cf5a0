/*
 * Drives a topic page's WebView for TopicListFragment: each finished load hides the fragment's
 * loading view, and each link is first offered to WebCallBridge before it falls back to this view.
 */
package la.jiangzhi.jz.ui.history;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import la.jiangzhi.jz.ui.web.WebCallBridge;

/**
 * Hides the loading view once a page has finished; app links go to WebCallBridge and every other
 * link stays in the web view.
 */
class TopicWebViewClient extends WebViewClient {

    final TopicListFragment fragment;

    TopicWebViewClient(TopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        fragment.hideLoading();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!WebCallBridge.handleUrl(fragment.getActivity(), url)) {
            view.loadUrl(url);
        }
        // Returning true in every case stops the WebView from navigating by itself, so only the
        // explicit loadUrl above loads a link.
        return true;
    }
}
