/*
 * Load callback for refreshing the shown feed. It holds the handler weakly so a finished screen's
 * handler can be collected while the load is still running.
 */
package la.jiangzhi.jz.ui.feed.rich;

import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.List;

import la.jiangzhi.jz.data.entity.FeedEntity;
import la.jiangzhi.jz.loader.LoadCallback;

/**
 * The fresh copy of the shown feed, with its current counts, arrives as message 8. A failed load
 * posts 4, which only ends the pull indicator.
 */
class CommentCountCallback implements LoadCallback<FeedEntity> {
    private WeakReference<Handler> handlerRef;
    private long feedId;

    CommentCountCallback(Handler handler, long feedId) {
        this.handlerRef = new WeakReference<Handler>(handler);
        this.feedId = feedId;
    }

    @Override
    public void onLoadTime(long code) {
        // When the handler has been collected, nothing is posted.
        Handler handler = handlerRef.get();
        if (handler != null) {
            handler.sendEmptyMessage(4);
        }
    }

    @Override
    public void onLoaded(List<FeedEntity> entities, boolean hasMore) {
        Handler handler = handlerRef.get();
        // Only the first entity whose id equals feedId is forwarded. If none matches, or the list
        // is null, no message at all is posted.
        if (handler != null && entities != null) {
            for (FeedEntity entity : entities) {
                if (entity.getId() == feedId) {
                    handler.obtainMessage(8, entity).sendToTarget();
                    return;
                }
            }
        }
    }
}
