/*
 * Turns loader callbacks into handler messages. The isRefresh flag, fixed at construction, picks
 * the request codes for a refresh or the cached codes otherwise, for both loaded data and load
 * time. The handler is held weakly, and messages are dropped once it is gone.
 */
package la.jiangzhi.jz.ui.comment;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.List;

import la.jiangzhi.jz.data.entity.CommentEntity;
import la.jiangzhi.jz.loader.LoadCallback;

class CommentListCallback implements LoadCallback<CommentEntity> {
    public static final int ON_LOAD_CACHED_DATA = 1;
    public static final int ON_LOAD_REQUEST_DATA = 2;
    public static final int ON_LOAD_REQUEST_TIME = 3;
    public static final int ON_LOAD_CACHED_TIME = 4;

    private WeakReference<Handler> handlerRef;

    /**
     * Chosen once per load; CommentWindow creates a new callback for each loadComments call.
     */
    private boolean isRefresh;

    public CommentListCallback(Handler handler, boolean isRefresh) {
        handlerRef = new WeakReference<>(handler);
        this.isRefresh = isRefresh;
    }

    @Override
    public void onLoadTime(long time) {
        Handler handler = handlerRef.get();
        if (handler != null) {
            // The time is carried in arg1 after a cast to int.
            handler.obtainMessage(isRefresh ? ON_LOAD_REQUEST_TIME : ON_LOAD_CACHED_TIME, (int) time, 0).sendToTarget();
        }
    }

    @Override
    public void onLoaded(List<CommentEntity> data, boolean hasMore) {
        Handler handler = handlerRef.get();
        if (handler != null) {
            Message message;
            if (isRefresh) {
                message = handler.obtainMessage(ON_LOAD_REQUEST_DATA);
            } else {
                message = handler.obtainMessage(ON_LOAD_CACHED_DATA);
            }
            message.obj = data;
            // For example, with isRefresh true, onLoaded(list, true) posts what 2 with obj set to
            // the list and arg1 set to 1.
            message.arg1 = hasMore ? 1 : 0;
            message.sendToTarget();
        }
    }
}
