/*
 * Loader callback that relays hot-feed results to a Handler: a load time goes out as what 5 with
 * the milliseconds cast to int in arg1, and results go out as what 2 for a refresh or what 1
 * otherwise, with the list in obj and hasMore as arg1 1 or 0. The handler is held weakly, so once
 * it is collected, messages are dropped.
 */
package la.jiangzhi.jz.ui.piazza;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.List;

import la.jiangzhi.jz.loader.LoadCallback;
import la.jiangzhi.jz.data.entity.FeedEntity;

class HotFeedCallback implements LoadCallback<FeedEntity> {
    private WeakReference<Handler> handlerRef;
    private boolean refreshing;

    public HotFeedCallback(Handler handler, boolean refreshing) {
        this.handlerRef = new WeakReference<>(handler);
        this.refreshing = refreshing;
    }

    @Override
    public void onLoadTime(long timeMillis) {
        Handler handler = handlerRef.get();
        if (handler != null) {
            handler.obtainMessage(5, (int) timeMillis, 0).sendToTarget();
        }
    }

    @Override
    public void onLoaded(List<FeedEntity> data, boolean hasMore) {
        Handler h = handlerRef.get();
        if (h != null) {
            Message msg;
            if (refreshing) {
                msg = h.obtainMessage(2);
            } else {
                msg = h.obtainMessage(1);
            }
            msg.obj = data;
            msg.arg1 = hasMore ? 1 : 0;
            msg.sendToTarget();
        }}
}
