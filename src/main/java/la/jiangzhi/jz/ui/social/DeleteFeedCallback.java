/*
 * Handles the reply to a delete-feed command in two stages. An error code goes straight to onFail.
 * A response packet with a FeedReportResponse body starts DbTasks.queryUserById for its feedId.
 * Success is reported only when that call answers through DeleteFeedDataCallback.
 */
package la.jiangzhi.jz.ui.social;

import la.jiangzhi.jz.data.DbTasks;
import la.jiangzhi.jz.net.ResultCallback;
import la.jiangzhi.jz.protocol.ResponsePacket;
import la.jiangzhi.jz.protocol.feed.FeedReportResponse;

final class DeleteFeedCallback implements ResultCallback<FeedReportResponse> {
    final FeedActionListener listener ;
    DeleteFeedCallback(FeedActionListener listener){
        this.listener = listener ;
    }
    @Override
    public void onErrorCode(long errorCode) {
        if (listener != null)
            listener.onFail(errorCode);
    }

    @Override
    public void onError(ResponsePacket msg) {
        FeedReportResponse response = (FeedReportResponse) msg.responseBody;
        // With a null body the listener is never called, neither onSuccess nor onFail.
        if (response != null)
            DbTasks.queryUserById(response.feedId , new DeleteFeedDataCallback(this , response));
    }
}
