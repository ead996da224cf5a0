/*
 * Page client of the generic web screen. It inherits all its behaviour from MessageWebViewClient.
 */
package la.jiangzhi.jz.ui.web;

import la.jiangzhi.jz.ui.message.MessageWebViewClient;

/**
 * The generic web screen handles its pages as the message screen does.
 */
public class CommWebViewClient extends MessageWebViewClient {

    /**
     * Any BaseWebViewActivity can be passed in.
     */
    public CommWebViewClient(BaseWebViewActivity activity) {
        super(activity);
    }
}
