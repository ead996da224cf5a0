/*
 * Shows an arbitrary web page from a URI passed in the intent or restored from saved state, with a
 * share button that offers that same URI. Unlike the message page, it parses no query, shows no
 * progress tip and attaches a key listener to the WebView. initWebView starts the load and arms a
 * ten-second timeout. On timeout onHandleMessage only stops loading, and codes 2 and 3 cancel that
 * timeout.
 */
package la.jiangzhi.jz.ui.web;

import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.FrameLayout;

import la.jiangzhi.jz.R;
import la.jiangzhi.jz.ui.share.ShareUrlProvider;
import la.jiangzhi.jz.ui.history.ShareDialog;

public class CommWebActivity extends BaseWebViewActivity{
    private ViewGroup contentContainer;
    String name, uri;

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

        if (null != savedInstanceState) {
            uri = savedInstanceState.getString(SYS_MSG_URI);
            name = savedInstanceState.getString(SYS_MSG_NAME);
        }else {
            uri = getIntent().getStringExtra(SYS_MSG_URI);
            name = getIntent().getStringExtra(SYS_MSG_NAME);
        }

        setupShareButton();

        initWebView();
    }

    String title;

    private void setupShareButton() {
        // The button depends only on uri being non-empty, unlike the message page, which needs a
        // shareUrl query parameter.
        if (null != uri && !uri.isEmpty()) {
            setRightBtnBg(R.drawable.btn_share_selector, new CommShareClickListener(this));
        }
    }

    final void share() {
        // The page's own uri is the shared link, and the message text is passed as an empty
        // string.
        ShareDialog dialog = new ShareDialog(this, uri, null,
                getString(R.string.share_commurl_window_title), ShareUrlProvider.getShareUrl(this), title,
                "");
        dialog.setEnterAnim(R.anim.push_up_bottom);
        dialog.setExitAnim(R.anim.push_down_bottom);
        dialog.show(Gravity.BOTTOM, 0, 0);
    }

    private void initWebView() {
        WebSettings webSettings = webView.getSettings();

        webSettings.setSupportZoom(false);
        webSettings.setAppCacheEnabled(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDefaultTextEncodingName("UTF-8");

        webView.setWebChromeClient(new CommWebChromeClient(this));
        webView.setWebViewClient(new CommWebViewClient(this));

        webView.setOnKeyListener(new CommKeyListener(this));

        // If neither code 2 nor 3 removes message 1 within 10000 ms, the handler stops the load
        // but leaves the partly loaded page in place with no fallback.
        webView.loadUrl(uri);
        // loading timeout
        getHandler().sendEmptyMessageDelayed(1, 10000L);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Null or empty values are skipped, so a restore without them yields a null uri and name.
        if (null != uri && !uri.isEmpty()) outState.putString(SYS_MSG_URI, uri);
        if (null != name && !name.isEmpty()) outState.putString(SYS_MSG_NAME, name);
        super.onSaveInstanceState(outState);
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
                break;
            case 2:
                getHandler().removeMessages(1);
                break;
            case 3:
                getHandler().removeMessages(1);
                webView.stopLoading();
                break;
        }
    }
}
