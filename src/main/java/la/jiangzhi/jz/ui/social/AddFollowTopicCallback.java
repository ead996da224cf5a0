/*
 * Handles the reply to an add-follow-topic command. An error code goes straight to the listener's
 * onFail. A response packet stores a follow relation for topicId with the reply's followTime and
 * then reports onSuccess.
 */
package la.jiangzhi.jz.ui.social;

import la.jiangzhi.jz.data.DbTasks;
import la.jiangzhi.jz.f.a.follow.FollowTimeResponse;
import la.jiangzhi.jz.net.ResultCallback;
import la.jiangzhi.jz.protocol.ResponsePacket;

final class AddFollowTopicCallback implements ResultCallback<FollowTimeResponse> {
    final int topicId ;
    final FeedActionListener listener ;
    AddFollowTopicCallback(int topicId , FeedActionListener listener){
        this.topicId = topicId ;
        this.listener = listener ;
    }
    @Override
    public void onErrorCode(long errorCode) {
        if (listener != null)
            listener.onFail(errorCode);
    }

    @Override
    public void onError(ResponsePacket msg) {
        FollowTimeResponse resp = (FollowTimeResponse) msg.responseBody;
        if (resp != null)
            DbTasks.addFollowRelation(topicId, resp.followTime, null);
        // The listener gets onSuccess even when the body is null; in that case nothing is stored
        // and it receives null.
        if (listener != null)
            listener.onSuccess(resp);
    }
}
