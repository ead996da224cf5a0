/*
 * Relays a paged loader's results to a handler as messages. The refresh flag fixed at construction
 * picks codes 2 and 4 for a refresh, or 1 and 3 for a next-page load. The handler is held only
 * weakly, so a callback that outlives its screen drops its messages.
 */
package la.jiangzhi.jz.ui.user.info.feed;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.List;

import la.jiangzhi.jz.data.entity.FeedEntity;
import la.jiangzhi.jz.loader.LoadCallback;

class FeedListCallback implements LoadCallback<FeedEntity> {
    private WeakReference<Handler> handlerRef;
    private boolean refresh;

    public FeedListCallback(Handler handler, boolean refresh) {
        this.handlerRef = new WeakReference<Handler>(handler);
        this.refresh = refresh;
    }

    @Override
    public void onLoadTime(long loadTime) {
        Handler handler = handlerRef.get();
        if (handler != null) {
            if (refresh) {
                // The load time travels in arg1 after a cast to int, so a value above
                // Integer.MAX_VALUE wraps around.
                handler.obtainMessage(4, (int) loadTime, 0).sendToTarget();
            } else {
                handler.obtainMessage(3, (int) loadTime, 0).sendToTarget();
            }
        }
    }

    @Override
    public void onLoaded(List<FeedEntity> result, boolean hasNext) {
        Handler handler = handlerRef.get();
        if (handler != null) {
            Message msg;
            if (refresh) {
                msg = handler.obtainMessage(2);
            } else {
                msg = handler.obtainMessage(1);
            }
            // obj carries the list, and arg1 is 1 when another page exists and 0 otherwise; the
            // receiver reads both.
            msg.obj = result;
            msg.arg1 = hasNext ? 1 : 0;
            msg.sendToTarget();
        }
    }
}
