package la.jiangzhi.jz.ui.feed.rich;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.List;

import la.jiangzhi.jz.data.entity.CommentEntity;
import la.jiangzhi.jz.loader.LoadCallback;

/**
 * A page of comments arrives as message 2 after a reset and 1 otherwise, with hasMore in arg1. A
 * failed load posts 3 after a reset and 4 otherwise, with the error code in arg1.
 */
class CommentPageCallback implements LoadCallback<CommentEntity> {
    private WeakReference<Handler> handlerRef;

    private boolean reset;

    CommentPageCallback(Handler handler, boolean reset) {
        this.handlerRef = new WeakReference<Handler>(handler);
        this.reset = reset;
    }

    @Override
    public void onLoadTime(long code) {
        Handler handler = handlerRef.get();
        if (handler != null) {
            handler.obtainMessage(reset ? 3 : 4, (int) code, 0).sendToTarget();
        }
    }

    @Override
    public void onLoaded(List<CommentEntity> entities, boolean hasMore) {
        Handler handler = handlerRef.get();
        if (handler != null) {
            Message message = handler.obtainMessage(reset ? 2 : 1);
            message.obj = entities;
            message.arg1 = hasMore ? 1 : 0;
            message.sendToTarget();
        }
    }
}
