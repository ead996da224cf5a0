/*
 * Keeps a reference to the agreement activity but overrides nothing, so every page event gets the
 * default WebChromeClient behavior.
 */
package la.jiangzhi.jz.ui.user;

import android.webkit.WebChromeClient;

class AgreeWebChromeClient extends WebChromeClient
{
    final SettingsAgreeActivity activity;
    
    AgreeWebChromeClient(SettingsAgreeActivity activity)
    {
        super();
        this.activity = activity;
    }    
}
