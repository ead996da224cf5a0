/*
 * Second stage of a feed delete: when the database call returns, it gives the saved server
 * response to the listener of the parent DeleteFeedCallback through onSuccess, whatever the result
 * value is.
 */
package la.jiangzhi.jz.ui.social;

import la.jiangzhi.jz.data.ResultCallback;
import la.jiangzhi.jz.protocol.feed.FeedReportResponse;

class DeleteFeedDataCallback implements ResultCallback {
    final DeleteFeedCallback parent ;
    final FeedReportResponse response ;
    DeleteFeedDataCallback(DeleteFeedCallback parent , FeedReportResponse response){
        this.parent = parent ;
        this.response = response ;
    }
    @Override
    public void onResult(long result) {
        if (parent.listener != null) {
            parent.listener.onSuccess(response);
        }
    }

}
