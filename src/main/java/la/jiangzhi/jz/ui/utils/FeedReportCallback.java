/*
 * Network callback for a feed report. It writes the outcome to the log under the ReportActivity
 * tag.
 */
package la.jiangzhi.jz.ui.utils;

import la.jiangzhi.jz.log.Log;
import la.jiangzhi.jz.net.ResultCallback;
import la.jiangzhi.jz.protocol.ResponsePacket;
import la.jiangzhi.jz.protocol.feed.FeedOpResponse;

/**
 * Only logs. The activity finishes right after sending, so no UI is updated here.
 */
class FeedReportCallback implements ResultCallback<FeedOpResponse> {
    final ReportActivity activity;

    FeedReportCallback(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorCode(long code) {
        Log.v("ReportActivity", "report feed error " + code);
    }

    @Override
    public void onError(ResponsePacket rsp) {
        // The body is cast to FeedOpResponse. A null body is tolerated and logs nothing.
        FeedOpResponse body = (FeedOpResponse) rsp.responseBody;
        if (body != null) {
            Log.v("ReportActivity", "report feed ok " + body.feedId);
        }
    }
}
