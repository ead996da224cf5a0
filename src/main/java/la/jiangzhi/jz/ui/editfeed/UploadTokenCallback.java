/*
 * Links the token request to the upload: for a packet with a head, it passes the body's token to
 * uploadPic, and a null packet or head ends the chain here. An error code posts
 * MSG_SHOW_EDIT_ERROR, so the editor dismisses the progress tip and turns the send button back on.
 */
package la.jiangzhi.jz.ui.editfeed;

import la.jiangzhi.jz.log.Log;
import la.jiangzhi.jz.net.ResultCallback;
import la.jiangzhi.jz.protocol.ResponsePacket;
import la.jiangzhi.jz.protocol.feed.FeedTokenResponse;

/**
 * 7牛请求Token回调
 */
class UploadTokenCallback implements ResultCallback<FeedTokenResponse> {

    final EditFeedActivity activity;

    UploadTokenCallback(EditFeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(ResponsePacket response) {
        if (response == null || response.responseHead == null) {
            return;
        }
        final FeedTokenResponse rsp = (FeedTokenResponse) response.responseBody;
        Log.d("EDITFEED", "upload pic token: " + rsp.token);
        activity.uploadPic(rsp.token);
    }

    @Override
    public void onErrorCode(long code) {
        Log.w("EDITFEED", "发Feed 7牛 Token error: " + code);
        activity.sendMessage(EditFeedActivity.MSG_SHOW_EDIT_ERROR, null);
    }
}
