/*
 * Turns loader callbacks into Handler messages, choosing codes by whether the load was a refresh.
 * The load time goes out as message 3 on refresh or 4 otherwise, narrowed to int in arg1. Loaded
 * entities go out as message 2 on refresh or 1 otherwise, with the list in obj and arg1 set to 1
 * when another page exists, else 0. The Handler is held weakly, and messages are dropped once it
 * has been collected.
 */
package la.jiangzhi.jz.ui.feed;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.List;

import la.jiangzhi.jz.data.entity.CommentEntity;
import la.jiangzhi.jz.loader.LoadCallback;

public class FeedListCallback implements LoadCallback<CommentEntity> {
    private WeakReference<Handler> handlerRef;

    private boolean refreshing;

    public FeedListCallback(Handler handler, boolean refreshing) {
        this.handlerRef = new WeakReference<Handler>(handler);
        this.refreshing = refreshing;
    }

    @Override
    public void onLoadTime(long time) {
        Handler handler = handlerRef.get();
        if (handler != null) {
            handler.obtainMessage(refreshing ? 3 : 4, (int)time, 0).sendToTarget();
        }
    }

    @Override
    public void onLoaded(List<CommentEntity> entities, boolean hasNext) {
        Handler handler = handlerRef.get();
        if (handler != null) {
            Message message = refreshing ? handler.obtainMessage(2) : handler.obtainMessage(1);
            message.obj = entities;
            message.arg1 = hasNext ? 1 : 0;
            message.sendToTarget();
        }
    }
}
