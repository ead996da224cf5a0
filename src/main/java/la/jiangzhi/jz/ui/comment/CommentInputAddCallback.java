/*
 * Passes the result of an add-comment command to a handler that is held only through a weak
 * reference; once the handler has been collected, no message is posted. onErrorCode posts
 * SEND_FAILED with the code in arg1. onError, when the packet carries a body, writes the returned
 * comment into the comment cache, removes that feed's draft and posts SEND_SUCCESS with the
 * comment as obj.
 */
package la.jiangzhi.jz.ui.comment;

import android.os.Handler;

import java.lang.ref.WeakReference;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.database.CommentCache;
import la.jiangzhi.jz.net.ResultCallback;
import la.jiangzhi.jz.protocol.ResponsePacket;
import la.jiangzhi.jz.protocol.comment.AddCommentResponse;
import la.jiangzhi.jz.net.model.CommentInfo;

class CommentInputAddCallback implements ResultCallback<AddCommentResponse> {
    public static final int SEND_SUCCESS = 1;
    public static final int SEND_FAILED = 2;

    /**
     * The reference is weak so that this callback does not keep a closed activity's handler alive.
     */
    private WeakReference<Handler> handlerRef;

    public CommentInputAddCallback(Handler handler) {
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
        // Nothing is posted when the packet carries no body.
        if (response != null) {
            CommentInfo comment = response.comment;
            CommentCache.insertComment(App.getApp().getDBWorker().getDatabase(), comment);
            // The key matches the "comment" plus feed id key that CommentInputActivity uses for
            // drafts.
            App.getApp().getDraftManager().removeDraft("comment" + response.comment.feedId);
            Handler handler = handlerRef.get();
            if (handler != null) {
                handler.obtainMessage(SEND_SUCCESS, comment).sendToTarget();
            }
        }
    }
}
