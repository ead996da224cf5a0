/*
 * Shows one system message as a web page inside a frame container, taking the URL and an optional
 * title from the launching intent. onCreate attaches the base class's webView, then setupWebView
 * loads the URL with caching off and posts a delayed timeout message to the shared handler.
 * MessageWebViewClient posts 2 on page finish or 3 on error to that same handler. onHandleMessage
 * then either cancels the timeout or replaces the page with a local error string.
 */
package la.jiangzhi.jz.ui.message;

import android.os.Bundle;
import android.os.Message;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.FrameLayout;

import la.jiangzhi.jz.R;
import la.jiangzhi.jz.ui.web.BaseWebViewActivity;

public class JiangZhiMessageActivity extends BaseWebViewActivity {

    /**
     * Intent extra keys. MessageListActivity puts the message cover into SYS_MSG_URI; SYS_MSG_NAME
     * is optional.
     */
    public static final String SYS_MSG_URI = "sys_msg_uri";
    public static final String SYS_MSG_NAME = "sys_msg_name";

    private String title;

    private String url;

    private ViewGroup webContainer;

    @Override
    public void finish() {
        super.finish();
        // The screen being revealed gets no enter animation (0) and this one fades out.
        overridePendingTransition(0, R.anim.fade_out);
    }

    private void setupWebView() {
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(false);
        settings.setAppCacheEnabled(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDefaultTextEncodingName("UTF-8");

        webView.setWebChromeClient(new MessageWebChromeClient(this));
        webView.setWebViewClient(new MessageWebViewClient(this));
        webView.loadUrl(url);
        // Shows the error page if loading has not finished within 10 seconds
        getHandler().sendEmptyMessageDelayed(1, 10 * 1000L);
    }

    @Override
    protected ViewGroup getContainer() {
        return webContainer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jz_msg);
        setTitleText(R.string.msg_jiangzhi_msg);
        webContainer = (FrameLayout) findViewById(R.id.msg_jz_msg);
        webContainer.addView(webView);
        url = getIntent().getStringExtra(SYS_MSG_URI);
        title = getIntent().getStringExtra(SYS_MSG_NAME);
        // A null, blank or whitespace-only name keeps the default title set above.
        if (title != null && !title.trim().isEmpty()) {
            setTitleText(title);
        }
        setupWebView();
    }

    // 1: load timeout, 2: page finished, 3: load error
    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                webView.stopLoading();
                // The timeout fired before a finish or error message: the load is stopped and the
                // error string is shown as inline HTML.
                webView.loadData(getResources().getString(R.string.msg_jiangzhi_error), "text/html", "UTF-8");
                break;

            case 2:
                getHandler().removeMessages(1);
                break;

            case 3:
                getHandler().removeMessages(1);
                webView.stopLoading();
                webView.loadData(getResources().getString(R.string.msg_jiangzhi_error), "text/html", "UTF-8");
                break;
        }
    }
}
