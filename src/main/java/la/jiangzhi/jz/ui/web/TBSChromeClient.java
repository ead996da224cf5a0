/*
 * Chrome client for the screen built on the SDK's WebView. It copies the page title into the
 * activity.
 */
package la.jiangzhi.jz.ui.web;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * The page title becomes the screen title and the title used for sharing.
 */
class TBSChromeClient extends WebChromeClient {

	final TBSWebActivity activity;

	TBSChromeClient(TBSWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		// The title is stored before it is shown, so sharing uses the latest title.
		activity.title = title;
		activity.setTitleText(title);
	}
}
