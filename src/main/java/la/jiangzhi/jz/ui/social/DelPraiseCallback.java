/*
 * Handles the reply to a remove-praise command for one feed. An error code goes to onFail. A
 * response packet with a FeedCountResponse body clears the feed's praised flag, runs
 * DbTasks.queryFollowings with the reply's feedId, and runs queryFeedsByType with feedId and
 * praiseCount, then reports onSuccess.
 */
package la.jiangzhi.jz.ui.social;

import la.jiangzhi.jz.data.DbTasks;
import la.jiangzhi.jz.data.entity.FeedEntity;
import la.jiangzhi.jz.net.ResultCallback;
import la.jiangzhi.jz.protocol.ResponsePacket;
import la.jiangzhi.jz.protocol.feed.FeedCountResponse;

final class DelPraiseCallback implements ResultCallback<FeedCountResponse> {
    final FeedEntity feed ;
    final FeedActionListener listener ;
    DelPraiseCallback(FeedEntity feed , FeedActionListener listener){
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
        FeedCountResponse response = (FeedCountResponse) msg.responseBody;
        if (response != null) {
            // The flag is cleared only when a body arrives, so with a null body the entity keeps
            // its praised state.
            feed.setPraised(false) ;
            DbTasks.queryFollowings(response.feedId, null);
            DbTasks.queryFeedsByType(response.feedId , response.praiseCount , null) ;
        }
        if (listener != null)
            listener.onSuccess(response);
    }
}
