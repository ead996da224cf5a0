/*
 * Handles the reply to an add-follow-user command. An error code goes to the listener's onFail. A
 * response packet's body is cast to AccountFollowTimeResponse, and when present, userId and its
 * followTime are passed to DbTasks.removeFollowRelation before onSuccess.
 */
package la.jiangzhi.jz.ui.social;

import la.jiangzhi.jz.data.DbTasks;
import la.jiangzhi.jz.f.a.account.AccountFollowTimeResponse;
import la.jiangzhi.jz.f.a.follow.FollowTimeResponse;
import la.jiangzhi.jz.net.ResultCallback;
import la.jiangzhi.jz.protocol.ResponsePacket;

final class AddFollowUserCallback implements ResultCallback<FollowTimeResponse> {

    final int userId ;
    final FeedActionListener listener ;
    AddFollowUserCallback(int userId , FeedActionListener listener){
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
        AccountFollowTimeResponse resp = (AccountFollowTimeResponse) msg.responseBody;
        if (resp != null){
            DbTasks.removeFollowRelation(userId, resp.followTime, null);
        }
        // onSuccess is still called, with null, when the packet has no body.
        if (listener != null)
            listener.onSuccess(resp);
    }
}
