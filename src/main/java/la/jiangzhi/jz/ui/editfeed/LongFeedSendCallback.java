/*
 * Result callback for the final post of a long feed, turning the network outcome into editor
 * messages.
 */
package la.jiangzhi.jz.ui.editfeed;

import la.jiangzhi.jz.log.Log;
import la.jiangzhi.jz.net.ResultCallback;
import la.jiangzhi.jz.protocol.ResponsePacket;
import la.jiangzhi.jz.protocol.feed.FeedDetailResponse;

/**
 * Posting the long feed: MSG_UPLOAD_PICTURE_SUCCESS closes the editor, MSG_UPLOAD_PICTURE_FAIL
 * carries the error code in arg1.
 */
class LongFeedSendCallback implements ResultCallback<FeedDetailResponse> {
    final EditLongFeedActivity activity;

    LongFeedSendCallback(EditLongFeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(ResponsePacket response) {
        // Any returned response packet is treated as a successful post whatever its body holds,
        // and no object is passed with the message.
        activity.sendMessage(EditLongFeedActivity.MSG_UPLOAD_PICTURE_SUCCESS, null);
    }

    @Override
    public void onErrorCode(long code) {
        Log.i("EditLongFeedActivity", "post feed error: " + code);
        // The code is narrowed to int so it fits arg1, where the editor reads it when handling the
        // failure.
        activity.sendMessage(EditLongFeedActivity.MSG_UPLOAD_PICTURE_FAIL, (int) code, 0, null, 0L);
    }
}
