/*
 * Shows the user agreement in the web view supplied by BaseWebViewActivity, placed inside the
 * FrameLayout from activity_agreement. initWebView starts loading the remote page and queues a
 * timeout message for two seconds later. onHandleMessage swaps in the bundled HTML from AssetTexts
 * if that timeout fires or an error message arrives, and a complete message cancels the timeout.
 * Leaving the page goes through closeActivity, which asks the user to agree or refuse instead of
 * simply finishing.
 */
package la.jiangzhi.jz.ui.user;

import android.os.Bundle;
import android.os.Message;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.FrameLayout;

import la.jiangzhi.jz.R;
import la.jiangzhi.jz.data.AssetTexts;
import la.jiangzhi.jz.ui.common.TwoButtonDialog;
import la.jiangzhi.jz.ui.web.BaseWebViewActivity;

/**
 * 协议页面
 */
public class SettingsAgreeActivity extends BaseWebViewActivity{

    /**
     * Holds the FrameLayout found in onCreate; getContainer returns null until onCreate has run.
     */
    private ViewGroup agreementContainer;

    private static final int LOAD_HTML_TIMEOUT = 1;
    private static final int LOADER_COMPLETE = 0x02;
    private static final int LOADER_ERROR = 0x03;

    @Override
    protected ViewGroup getContainer() {
        return agreementContainer;
    }
    /**
     * 进入必须点击同意
     */
    @Override
    protected void closeActivity(){
        // Refuse and agree each get their own listener, so the closing path always passes through
        // this two-button choice.
        new TwoButtonDialog(this)
                .setMessage(R.string.regist_agreement_alert_title)
                .setLeftButton(R.string.refuse, new AgreeCloseClickListener(SettingsAgreeActivity.this))
                .setRightButton(R.string.agree, new AgreeAcceptAltClickListener(SettingsAgreeActivity.this))
                .apply();
    }

    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what){
            case LOAD_HTML_TIMEOUT:
                webView.stopLoading();
                webView.loadData(AssetTexts.readAgreementHtml(), "text/html", "UTF-8");
                break;
            case LOADER_COMPLETE:
                // Removing the pending timeout stops a page that has already loaded from being
                // replaced by the local copy two seconds later.
                getHandler().removeMessages(LOAD_HTML_TIMEOUT);
                break;
            case LOADER_ERROR:
                // The timeout is cancelled first so the local HTML is loaded only once, not again
                // when the timer fires.
                getHandler().removeMessages(LOAD_HTML_TIMEOUT);
                webView.stopLoading();
                webView.loadData(AssetTexts.readAgreementHtml(), "text/html", "UTF-8");
                break;
            default:
                break;
        }

    }

    /**
     * 初始化webview并加载协议页面
     */
    private void initWebView(){
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(false);
        webSettings.setAppCacheEnabled(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDefaultTextEncodingName("UTF-8");
        //注册chrome client 和 web client
        webView.setWebChromeClient(new AgreeWebChromeClient(this));
        webView.setWebViewClient(new AgreeWebViewClient(this));
        //加载网络html页面
        webView.loadUrl("http://agreement.example/agreement.html");
        // If no complete or error message cancels this within 2000 ms, LOAD_HTML_TIMEOUT loads the
        // bundled agreement instead.
        getHandler().sendEmptyMessageDelayed(LOAD_HTML_TIMEOUT, 2000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        setRightTextBtn(R.string.agree, new AgreeAcceptClickListener(SettingsAgreeActivity.this));
        setTitleText(R.string.regist_agreement);
        // The container must be assigned before addView and initWebView, because both work on the
        // view tree it holds.
        agreementContainer = (FrameLayout) findViewById(R.id.read_agreement);
        agreementContainer.addView(webView);
        initWebView();
    }
}
