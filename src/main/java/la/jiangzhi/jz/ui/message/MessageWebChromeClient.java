/*
 * Default WebChromeClient for the message web view; it stores the activity and overrides nothing.
 */
package la.jiangzhi.jz.ui.message;

import android.webkit.WebChromeClient;

class MessageWebChromeClient extends WebChromeClient {

    final JiangZhiMessageActivity activity;

    MessageWebChromeClient(final JiangZhiMessageActivity activity) {
        this.activity = activity;
    }
}
