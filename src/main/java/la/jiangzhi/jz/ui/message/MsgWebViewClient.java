package la.jiangzhi.jz.ui.message;

import la.jiangzhi.jz.ui.web.CommWebViewClient;

/**
 * The same page handling as the generic web screen's.
 */
class MsgWebViewClient extends CommWebViewClient {

    MsgWebViewClient(MsgWebActivity activity) {
        super(activity);
    }
}
