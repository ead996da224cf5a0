/*
 * Reports the agreement page's load outcome to the activity's handler: message 2 when a page
 * finishes loading and message 3 when loading fails.
 */
package la.jiangzhi.jz.ui.user;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class AgreeWebViewClient extends WebViewClient
{
    final SettingsAgreeActivity activity;
    
    AgreeWebViewClient(SettingsAgreeActivity activity)
    {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onPageFinished(WebView view, String url)
    {
        super.onPageFinished(view, url);
        activity.getHandler().sendEmptyMessage(2);
    }
    
    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
        String failingUrl)
    {
        // The superclass is not called here, so posting message 3 is the only reaction to the
        // error.
        activity.getHandler().sendEmptyMessage(3);
    }
}
