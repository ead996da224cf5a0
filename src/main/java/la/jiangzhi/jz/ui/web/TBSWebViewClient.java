/*
 * Page client for the SDK-based web screen. It reports page finish and page error to the
 * activity's handler, and routes every link through WebCallBridge.
 */
package la.jiangzhi.jz.ui.web;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

class TBSWebViewClient extends WebViewClient {

	final TBSWebActivity activity;

	TBSWebViewClient(TBSWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// Message 2 cancels the activity's load timeout.
		activity.getHandler().sendEmptyMessage(2);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// Message 3 cancels the timeout and stops loading.
		activity.getHandler().sendEmptyMessage(3);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// App links go to WebCallBridge; every other link stays in this web view.
		if (!WebCallBridge.handleUrl(activity, url)) {
			view.loadUrl(url);
		}
		// Returning true tells the web view that the URL was handled here. Links that are not app
		// links are loaded into the same view by the call above.
		return true;
	}
}
