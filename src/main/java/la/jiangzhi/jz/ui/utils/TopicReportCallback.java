/*
 * Network callback for a topic report. It writes the outcome to the log under the ReportActivity
 * tag.
 */
package la.jiangzhi.jz.ui.utils;

import la.jiangzhi.jz.f.a.follow.TopicOnlyRequest;
import la.jiangzhi.jz.log.Log;
import la.jiangzhi.jz.net.ResultCallback;
import la.jiangzhi.jz.protocol.ResponsePacket;

/**
 * Only logs. The activity finishes right after sending, so no UI is updated here.
 */
class TopicReportCallback implements ResultCallback<TopicOnlyRequest> {
    final ReportActivity activity;

    TopicReportCallback(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorCode(long code) {
        Log.v("ReportActivity", "report topic error " + code);
    }

    @Override
    public void onError(ResponsePacket rsp) {
        // The body is cast to TopicOnlyRequest. A null body is tolerated and logs nothing.
        TopicOnlyRequest body = (TopicOnlyRequest) rsp.responseBody;
        if (body != null) {
            Log.v("ReportActivity", "report topic ok " + body.topicId);
        }
    }
}
