/*
 * Result callback for the picture upload token request. It stores the token on the editor and
 * signals the next step.
 */
package la.jiangzhi.jz.ui.editfeed;

import la.jiangzhi.jz.log.Log;
import la.jiangzhi.jz.net.ResultCallback;
import la.jiangzhi.jz.protocol.ResponsePacket;
import la.jiangzhi.jz.protocol.feed.FeedTokenResponse;

/**
 * The upload token starts the picture uploads (MSG_PICTURE_SUCC); without one the send fails
 * with MSG_UPLOAD_PIC_FAIL.
 */
class PicTokenCallback implements ResultCallback<FeedTokenResponse> {
    final EditLongFeedActivity activity;

    PicTokenCallback(EditLongFeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(ResponsePacket response) {
        // The body is cast to FeedTokenResponse. An empty body or a missing token is treated the
        // same as a network failure.
        FeedTokenResponse rsp = (FeedTokenResponse) response.responseBody;
        if (rsp != null && rsp.token != null) {
            // The token is stored before the message is sent, so the handler of MSG_PICTURE_SUCC
            // always finds it set.
            activity.uploadToken = rsp.token;
            activity.sendMessage(EditLongFeedActivity.MSG_PICTURE_SUCC, null);
        } else {
            activity.sendMessage(EditLongFeedActivity.MSG_UPLOAD_PIC_FAIL, null);
        }
    }

    @Override
    public void onErrorCode(long code) {
        Log.w("EditLongFeedActivity", "pic token error: " + code);
        // The error code is only logged; the editor gets MSG_UPLOAD_PIC_FAIL with no code
        // attached.
        activity.sendMessage(EditLongFeedActivity.MSG_UPLOAD_PIC_FAIL, null);
    }
}
