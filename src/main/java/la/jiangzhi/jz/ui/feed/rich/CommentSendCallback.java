/*
 * Result callback for adding a comment. It updates local storage itself and then reports to the
 * screen through a weakly held handler.
 */
package la.jiangzhi.jz.ui.feed.rich;

import android.os.Handler;

import java.lang.ref.WeakReference;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.database.CommentCache;
import la.jiangzhi.jz.net.ResultCallback;
import la.jiangzhi.jz.protocol.ResponsePacket;
import la.jiangzhi.jz.protocol.comment.AddCommentResponse;

/**
 * A sent comment is stored in the local cache, its draft removed, and the reply posted as message
 * 11. A failure posts 12 with the result code in arg1.
 */
class CommentSendCallback implements ResultCallback<AddCommentResponse> {
    private WeakReference<Handler> handlerRef;

    CommentSendCallback(Handler handler) {
        handlerRef = new WeakReference<Handler>(handler);
    }

    @Override
    public void onErrorCode(long rc) {
        Handler handler = handlerRef.get();
        if (handler != null) {
            // The result code is narrowed to int so it fits arg1.
            handler.obtainMessage(12, (int) rc, 0).sendToTarget();
        }
    }

    @Override
    public void onError(ResponsePacket responsePacket) {
        AddCommentResponse response = (AddCommentResponse) responsePacket.responseBody;
        // A null body posts nothing, so neither 11 nor 12 reaches the screen.
        if (response != null) {
            // The cache and draft updates run even if the handler is gone, so a comment sent just
            // before the screen closed is still stored and its draft dropped.
            CommentCache.insertComment(App.getApp().getDBWorker().getDatabase(), response.comment);
            // The draft key is "comment" followed by the feed id, e.g. comment42 for feed 42. It
            // must match the key under which the draft was saved.
            App.getApp().getDraftManager().removeDraft("comment" + response.comment.feedId);
            Handler handler = handlerRef.get();
            if (handler != null) {
                handler.obtainMessage(11, response).sendToTarget();
            }
        }
    }
}
