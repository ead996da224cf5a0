/*
 * Handles the reply to an add-praise command for one feed. An error code goes to onFail. A
 * response packet with a FeedNumResponse body marks the held feed as praised and starts two
 * DbTasks calls with the reply's feedId, the second also with praiseCount. It then reports
 * onSuccess.
 */
package la.jiangzhi.jz.ui.social;

import la.jiangzhi.jz.data.DbTasks;
import la.jiangzhi.jz.data.entity.FeedEntity;
import la.jiangzhi.jz.net.ResultCallback;
import la.jiangzhi.jz.protocol.ResponsePacket;
import la.jiangzhi.jz.protocol.feed.FeedNumResponse;

final class AddPraiseCallback implements ResultCallback<FeedNumResponse> {
    final FeedEntity feed ;
    final FeedActionListener listener ;
    AddPraiseCallback(FeedEntity feed , FeedActionListener listener){
        this.feed = feed ;
        this.listener = listener ;
    }
    @Override
    public void onErrorCode(long errorCode) {
        if (listener != null)
            listener.onFail(errorCode);
    }

    @Override
    public void onError(ResponsePacket msg) {
        FeedNumResponse response = (FeedNumResponse) msg.responseBody;
        if (response != null) {
            feed.setPraised(true) ;
            DbTasks.queryFollowers(response.feedId , null) ;
            DbTasks.queryFeedsByType(response.feedId , response.praiseCount , null) ;
        }
        // A null body skips every update but still reports success with null.
        if (listener != null)
            listener.onSuccess(response);
    }
}
