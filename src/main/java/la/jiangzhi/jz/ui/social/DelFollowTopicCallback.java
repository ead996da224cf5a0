/*
 * Handles the reply to a delete-follow-topic command. An error code goes to the listener's onFail.
 * A response packet whose FollowEmptyResponse body is present triggers DbTasks.queryLikeState for
 * topicId with no callback. onSuccess follows in both packet cases, carrying the body or null.
 */
package la.jiangzhi.jz.ui.social;

import la.jiangzhi.jz.data.DbTasks;
import la.jiangzhi.jz.f.a.follow.FollowEmptyResponse;
import la.jiangzhi.jz.net.ResultCallback;
import la.jiangzhi.jz.protocol.ResponsePacket;

final class DelFollowTopicCallback implements ResultCallback<FollowEmptyResponse> {

    final int topicId ;
    final FeedActionListener listener ;
    DelFollowTopicCallback(int topicId , FeedActionListener listener){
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
        FollowEmptyResponse resp = (FollowEmptyResponse) msg.responseBody;
        if (resp != null) {
            DbTasks.queryLikeState(topicId, null);
        }
        if (listener != null)
            listener.onSuccess(resp);
    }

}
