/*
 * Receives a feed or follow command's outcome: either its reply body or an error code.
 */
package la.jiangzhi.jz.ui.social;

import la.jiangzhi.jz.protocol.MsgResponse;

public interface FeedActionListener {

    public void onSuccess(MsgResponse response) ;

    public void onFail(long errorCode) ;
}
