/*
 * Receives the outcome of a feedback command sent by FeedBackActivity and only logs it; the screen
 * has already closed, so the user sees nothing.
 */
package la.jiangzhi.jz.ui.utils;

import la.jiangzhi.jz.log.Log;
import la.jiangzhi.jz.net.ResultCallback;
import la.jiangzhi.jz.protocol.ResponsePacket;
import la.jiangzhi.jz.f.a.account.FeedbackAckResponse;

class FeedbackCallback implements ResultCallback<FeedbackAckResponse> {
    final FeedBackActivity activity;

    FeedbackCallback(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorCode(long code) {
        Log.v("FeedBackActivity", "feedback error");
    }

    @Override
    public void onError(ResponsePacket errorRsp) {
        // The response body is cast to FeedbackAckResponse, and a line is logged only when the
        // body is present.
        FeedbackAckResponse body = (FeedbackAckResponse) errorRsp.responseBody;
        if (body != null) {
            Log.v("FeedBackActivity", "feedback ok");
        }
    }
}
