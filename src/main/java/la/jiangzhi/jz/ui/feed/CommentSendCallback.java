/*
 * Relays the result of an add-comment request to a UI Handler that is held only weakly, so a
 * pending request does not keep the screen alive. onErrorCode sends message 6 with the code
 * narrowed to int in arg1. When the response carries a body, onError stores the returned comment
 * in the local cache, drops the comment draft for its feed and sends message 5 with the comment.
 */
package la.jiangzhi.jz.ui.feed;

import android.os.Handler;

import java.lang.ref.WeakReference;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.database.CommentCache;
import la.jiangzhi.jz.net.ResultCallback;
import la.jiangzhi.jz.protocol.ResponsePacket;
import la.jiangzhi.jz.protocol.comment.AddCommentResponse;
import la.jiangzhi.jz.net.model.CommentInfo;

class CommentSendCallback implements ResultCallback<AddCommentResponse> {
    private WeakReference<Handler> handlerRef;

    public CommentSendCallback(Handler handler) {
        handlerRef = new WeakReference<Handler>(handler);
    }

    @Override
    public void onErrorCode(long rc) {
        Handler handler = handlerRef.get();
        if (handler != null) {
            handler.obtainMessage(6, (int)rc, 0).sendToTarget();
        }
    }

    @Override
    public void onError(ResponsePacket responsePacket) {
        AddCommentResponse response = (AddCommentResponse) responsePacket.responseBody;
        if (response != null) {
            CommentInfo commentInfo = response.comment;
            CommentCache.insertComment(App.getApp().getDBWorker().getDatabase(), commentInfo);
            // The draft key is "comment" followed by the feed id, e.g. "comment42" for feed 42.
            App.getApp().getDraftManager().removeDraft("comment" + response.comment.feedId);
            Handler handler = handlerRef.get();
            if (handler != null) {
                handler.obtainMessage(5, commentInfo).sendToTarget();
            }
        }
    }
}
