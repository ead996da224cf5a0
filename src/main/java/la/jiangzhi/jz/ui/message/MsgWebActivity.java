/*
 * Shows a system message page in the base class's WebView, loading a URI taken from the launching
 * intent or from saved state. onCreate parses the URI's query into urlParams, which decide whether
 * the share button appears and fill the share dialog. initWebView then attaches the message
 * clients, starts the load and arms a ten-second timeout. onHandleMessage reacts to handler codes:
 * a timeout or code 3 swaps in a bundled fallback page, code 2 clears the progress tip and cancels
 * the timeout, and code 4 closes the activity.
 */
package la.jiangzhi.jz.ui.message;

import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

import la.jiangzhi.jz.R;
import la.jiangzhi.jz.data.HtmlAssets;
import la.jiangzhi.jz.ui.history.ShareDialog;
import la.jiangzhi.jz.ui.web.BaseWebViewActivity;
import la.jiangzhi.jz.ui.web.QueryParser;

/**
 * 系统消息显示内容的Web
 */
public class MsgWebActivity extends BaseWebViewActivity{
    private ViewGroup contentContainer;
    String name, uri;
    /**
     * Query parameters of uri, filled once in onCreate; the keys shareUrl, shareImg and shareMsg
     * feed the share button and the share dialog.
     */
    Map<String, String> urlParams = new HashMap<>();

    public static final String SYS_MSG_URI = "sys_msg_uri", SYS_MSG_NAME = "sys_msg_name";

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jz_msg);

        contentContainer = (FrameLayout) findViewById(R.id.msg_jz_msg);
        contentContainer.addView(webView);

        // Saved state wins over the intent, so a recreated activity reloads the same page; keys
        // left out at save time come back as null.
        if (null != savedInstanceState) {
            uri = savedInstanceState.getString(SYS_MSG_URI);
            name = savedInstanceState.getString(SYS_MSG_NAME);
        }else {
            uri = getIntent().getStringExtra(SYS_MSG_URI);
            name = getIntent().getStringExtra(SYS_MSG_NAME);
        }

        // This must run before setupShareButton, which decides the button from the parsed
        // shareUrl.
        QueryParser.parseQuery(urlParams, uri);

        setupShareButton();

        initWebView();

        getProgressTip().show(getString(R.string.progress_main_loading), 0L);

    }

    String title;

    private void setupShareButton() {
        // The button appears only when shareUrl is present and not blank after trimming, so a
        // shareUrl made only of spaces gives no button.
        if (urlParams.size() != 0 && urlParams.get("shareUrl") != null) {
            if (!urlParams.get("shareUrl").trim().isEmpty()) {
                setRightBtnBg(R.drawable.btn_share_selector, new MsgShareClickListener(this));
            }
        }
    }

    final void share() {
        if (urlParams.size() != 0) {
            String url = urlParams.get("shareUrl").trim();
            if (null == url || url.length() == 0) return;

            // The window title wraps title in double quotes, so a title of News yields "News"
            // inside the share_window_title string.
            ShareDialog dialog = new ShareDialog(this, url, null,
                    getString(R.string.share_window_title, "\"" + title + "\""), urlParams.get("shareImg"), title,
                    urlParams.get("shareMsg"));
            dialog.setEnterAnim(R.anim.push_up_bottom);
            dialog.setExitAnim(R.anim.push_down_bottom);
            dialog.show(Gravity.BOTTOM, 0, 0);
        }
    }

    private void initWebView() {
        WebSettings webSettings = webView.getSettings();

        webSettings.setSupportZoom(false);
        webSettings.setAppCacheEnabled(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDefaultTextEncodingName("UTF-8");

        webView.setWebChromeClient(new MsgWebChromeClient(this));
        webView.setWebViewClient(new MsgWebViewClient(this));

        // Message code 1 fires after 10000 ms unless code 2 or 3 removes it first; it then stops
        // the load and shows a fallback page.
        webView.loadUrl(uri);
        // loading timeout
        getHandler().sendEmptyMessageDelayed(1, 10000L);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only non-empty values are saved, so on restore a missing value reads back as null.
        if (null != uri && !uri.isEmpty()) outState.putString(SYS_MSG_URI, uri);
        if (null != name && !name.isEmpty()) outState.putString(SYS_MSG_NAME, name);
        super.onSaveInstanceState(outState);
    }

    private void loadFallbackPage() {
        // The refuse-topic test is a case-sensitive prefix match that accepts any message text,
        // while the forbid page must match the whole URI ignoring case; every other URI gets the
        // 404 page plus a no-network toast.
        if (uri.startsWith("http://static.example/refuse_topic.html?message=")) {
            webView.loadData(HtmlAssets.load("refuse_topic.html"), "text/html", "UTF-8");
        } else if (uri.equalsIgnoreCase("http://static.example/forbid.html")) {
            webView.loadData(HtmlAssets.load("forbid.html"), "text/html", "UTF-8");
        } else {
            webView.loadData(HtmlAssets.load("url404.html"), "text/html", "UTF-8");
            getToastTip().show(R.string.error_no_network);
        }
    }

    @Override
    protected ViewGroup getContainer() {
        return contentContainer;
    }

    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                webView.stopLoading();
                loadFallbackPage();
                getProgressTip().dismiss();
                break;
            case 2:
                getProgressTip().dismiss();
                getHandler().removeMessages(1);
                break;
            // Code 3 cancels the timeout and then takes the same stop-and-fallback path as the
            // timeout itself.
            case 3:
                getProgressTip().dismiss();
                getHandler().removeMessages(1);
                webView.stopLoading();
                loadFallbackPage();
                break;
            case 4:
                finish();
                break;
        }
    }
}
