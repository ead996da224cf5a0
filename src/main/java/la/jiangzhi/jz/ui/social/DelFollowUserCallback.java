/*
 * Handles the reply to a delete-follow-user command. An error code goes to the listener's onFail.
 * A response packet's body is cast to SignAckResponse, and when present,
 * DbTasks.queryCommentsOfFeed runs with userId and no callback. onSuccess then receives the body,
 * which may be null.
 */
package la.jiangzhi.jz.ui.social;

import la.jiangzhi.jz.data.DbTasks;
import la.jiangzhi.jz.f.a.account.SignAckResponse;
import la.jiangzhi.jz.f.a.follow.FollowTimeResponse;
import la.jiangzhi.jz.net.ResultCallback;
import la.jiangzhi.jz.protocol.ResponsePacket;

final class DelFollowUserCallback implements ResultCallback<FollowTimeResponse> {

    final int userId ;
    final FeedActionListener listener ;
    DelFollowUserCallback(int userId , FeedActionListener listener){
        this.userId = userId ;
        this.listener = listener ;
    }

    @Override
    public void onErrorCode(long errorCode) {
        if (listener != null)
            listener.onFail(errorCode);
    }

    @Override
    public void onError(ResponsePacket msg) {
        SignAckResponse resp = (SignAckResponse) msg.responseBody;
        if (resp != null){
            DbTasks.queryCommentsOfFeed(userId, null);
        }
        if (listener != null)
            listener.onSuccess(resp);
    }
}
