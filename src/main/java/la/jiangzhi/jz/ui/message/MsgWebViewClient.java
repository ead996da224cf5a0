/*
 * Gives MsgWebActivity's WebView the page handling of MessageWebViewClient unchanged.
 */
package la.jiangzhi.jz.ui.message;

/**
 * The same page handling as the message screen's.
 */
class MsgWebViewClient extends MessageWebViewClient {

    MsgWebViewClient(MsgWebActivity activity) {
        super(activity);
    }
}
