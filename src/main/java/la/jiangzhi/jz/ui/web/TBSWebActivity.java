/*
 * Hosts an X5WebView that loads a URL taken from the intent or from saved state. onCreate
 * configures the settings and parses the URL's query into params. It shows a share button when a
 * non-blank shareUrl parameter is present, then loads the page and posts message 1, which stops
 * loading after ten seconds. Messages 2 and 3 cancel that timeout, and 3 also stops loading. The
 * pause, resume and destroy callbacks forward to the web view, and onSaveInstanceState keeps the
 * URL and name for recreation.
 */
package la.jiangzhi.jz.ui.web;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebSettings;

import java.util.HashMap;
import java.util.Map;

import la.jiangzhi.jz.R;
import la.jiangzhi.jz.codec.WebViewCompat;
import la.jiangzhi.jz.log.Log;
import la.jiangzhi.jz.ui.BaseActivity;
import la.jiangzhi.jz.ui.history.ShareDialog;

public class TBSWebActivity extends BaseActivity {
	protected X5WebView webView;
	String url;
	String msgName;
	String title;
	private ViewGroup webContainer;
	/**
	 * Filled from the query of url; the keys read here are shareUrl, shareImg and shareMsg.
	 */
	private Map<String, String> params = new HashMap<String, String>();

	public static final String SYS_MSG_URI = "sys_msg_uri";
	public static final String SYS_MSG_NAME = "sys_msg_name";

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebSettings() {
		WebSettings ws = webView.getSettings();

		ws.setJavaScriptEnabled(true);
		ws.setAllowFileAccess(false);
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

		ws.setSupportZoom(true);
		ws.setBuiltInZoomControls(true);
		ws.setUseWideViewPort(true);
		ws.setSupportMultipleWindows(false);
		ws.setLoadWithOverviewMode(true);

		ws.setAppCacheEnabled(true);

		ws.setDatabaseEnabled(true);
		ws.setDomStorageEnabled(true);
		ws.setGeolocationEnabled(true);
		ws.setAppCacheMaxSize(Long.MAX_VALUE);

		ws.setPluginState(WebSettings.PluginState.ON_DEMAND);
		ws.setRenderPriority(WebSettings.RenderPriority.HIGH);

		String ua = ws.getUserAgentString();
		// The suffix is added only when absent, so calling this again does not stack it.
		if (!ua.contains(" sampleapp")) {
			ws.setUserAgentString(ua + " sampleapp");
		}

		webView.getView().setClickable(true);

	}

	private void initShareButton() {
		// A shareUrl made only of spaces trims to empty, so no button is added.
		if (params.size() != 0 && params.get("shareUrl") != null && !params.get("shareUrl").trim().isEmpty()) {
			setRightBtnBg(R.drawable.btn_share_selector, new ShareClickListener(this));
		}
	}

	final void share() {
		if (params.size() != 0) {
			String shareUrl = params.get("shareUrl").trim();
			if (shareUrl != null && shareUrl.length() != 0) {
				// The dialog title wraps the page title in quotes inside the share_window_title
				// string; the image, title and message come from the parsed query.
				ShareDialog sw = new ShareDialog(this, shareUrl, null,
						getString(R.string.share_window_title, "\"" + title + "\""), params.get("shareImg"), title, params.get("shareMsg"));
				sw.setEnterAnimation(R.anim.push_up_bottom);
				sw.setExitAnimation(R.anim.push_down_bottom);
				sw.show(Gravity.BOTTOM, 0, 0);
			}
		}
	}


	private void loadPage() {
		webView.setWebChromeClient(new TBSChromeClient(this));
		webView.setWebViewClient(new TBSWebViewClient(this));
		webView.setOnKeyListener(new TBSKeyListener(this));
		// The delayed message is posted after loadUrl, so the ten-second limit counts from the
		// start of loading.
		webView.loadUrl(url);
		// stop loading if the page is not done after 10 seconds
		getHandler().sendEmptyMessageDelayed(1, 10 * 1000);
	}

	@Override
	protected void onHandleMessage(Message msg) {
		// Code 1 is the timeout, code 2 only cancels it, and code 3 cancels it and stops loading
		// right away.
		switch (msg.what) {
		case 1:
			webView.stopLoading();
			break;
		case 2: {
			getHandler().removeMessages(1);
			break;
		}
		case 3: {
			getHandler().removeMessages(1);
			webView.stopLoading();
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.activity_push_right_in, R.anim.activity_push_right_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_tbs_web);

		webView = (X5WebView) findViewById(R.id.webview_tbs);
		webContainer = (ViewGroup) findViewById(R.id.container_webview_tbs);

		// A non-null extension means the X5 core is in use; otherwise the system core renders and
		// only that fact is logged.
		if (webView.getX5WebViewExtension() != null) {
			Log.i("TBSWebActivity", "X5  Core:" + QbSdk.getTbsVersion(this));
		} else {
			Log.i("TBSWebActivity", "Sys  Core.");
		}

		initWebSettings();

		// Saved state is preferred, so a recreated activity reloads the same URL rather than
		// reading the intent again.
		if (savedInstanceState != null) {
			url = savedInstanceState.getString(SYS_MSG_URI);
			msgName = savedInstanceState.getString(SYS_MSG_NAME);
		} else {
			url = getIntent().getStringExtra(SYS_MSG_URI);
			msgName = getIntent().getStringExtra(SYS_MSG_NAME);
		}

		// Parsing must run before initShareButton, which decides on the button from params.
		QueryParser.parseQuery(params, url);
		initShareButton();

		loadPage();

	}

	@Override
	protected void onDestroy() {
		// Teardown hides the view, detaches it, drops its children and then destroys it;
		// exceptions are swallowed so super.onDestroy still runs.
		try {
			webView.setVisibility(View.GONE);
			webContainer.removeView(webView);
			webView.removeAllViews();
			webView.destroy();
			webView = null;
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		// On API 11 and later onPause is called directly; on older levels it is invoked by name
		// through WebViewCompat.
		if (Build.VERSION.SDK_INT >= 11) {
			webView.onPause();
		} else {
			WebViewCompat.invokeMethod(webView, "onPause");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (Build.VERSION.SDK_INT >= 11) {
			webView.onResume();
		} else {
			WebViewCompat.invokeMethod(webView, "onResume");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Only non-empty values are saved, so on restore a missing key yields null.
		if (url != null && !url.isEmpty()) {
			outState.putString(SYS_MSG_URI, url);
		}
		if (msgName != null && !msgName.isEmpty()) {
			outState.putString(SYS_MSG_NAME, msgName);
		}
		super.onSaveInstanceState(outState);
	}
}
