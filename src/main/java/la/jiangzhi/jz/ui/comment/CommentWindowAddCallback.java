/*
 * Passes the result of an add-comment command sent from CommentWindow to that window's handler,
 * which is held weakly so that a closed window is not kept alive. A failure code becomes
 * SEND_FAILED with the code in arg1. When the packet has a body, its comment is recorded through
 * DbTasks and posted as SEND_SUCCESS.
 */
package la.jiangzhi.jz.ui.comment;

import android.os.Handler;

import java.lang.ref.WeakReference;

import la.jiangzhi.jz.data.DbTasks;
import la.jiangzhi.jz.net.ResultCallback;
import la.jiangzhi.jz.net.model.CommentInfo;
import la.jiangzhi.jz.protocol.ResponsePacket;
import la.jiangzhi.jz.protocol.comment.AddCommentResponse;

class CommentWindowAddCallback implements ResultCallback<AddCommentResponse> {
    /**
     * The values 5 and 6 keep these codes apart from CommentListCallback's 1 to 4, since
     * CommentWindow handles both sets on the same handler.
     */
    public static final int SEND_SUCCESS = 5;
    public static final int SEND_FAILED = 6;

    private WeakReference<Handler> handlerRef;

    public CommentWindowAddCallback(Handler handler) {
        handlerRef = new WeakReference<>(handler);
    }

    @Override
    public void onErrorCode(long code) {
        Handler handler = handlerRef.get();
        if (handler != null) {
            handler.obtainMessage(SEND_FAILED, (int) code, 0).sendToTarget();
        }
    }

    @Override
    public void onError(ResponsePacket responsePacket) {
        AddCommentResponse response = (AddCommentResponse) responsePacket.responseBody;
        // A packet with no body posts no message.
        if (response != null) {
            CommentInfo comment = response.comment;
            DbTasks.insertRecord(comment, null);
            Handler handler = handlerRef.get();
            if (handler != null) {
                handler.obtainMessage(SEND_SUCCESS, comment).sendToTarget();
            }
        }
    }
}
