/*
 * Passes LoadCallback results into the fragment's Handler queue, so the results are handled on
 * that handler's thread. The handler is held weakly: a callback that outlives its fragment does
 * not keep the handler alive, and it delivers nothing once the handler has been collected. Load
 * times are ignored.
 */
package la.jiangzhi.jz.ui.user.info.topic;

import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.List;

import la.jiangzhi.jz.data.entity.TopicEntity;
import la.jiangzhi.jz.loader.LoadCallback;

/**
 * Posts message 1 with the loaded topics; a failed load posts nothing.
 */
class TopicPageCallback implements LoadCallback<TopicEntity> {
    private WeakReference<Handler> handlerRef;

    TopicPageCallback(Handler handler) {
        this.handlerRef = new WeakReference<Handler>(handler);
    }

    @Override
    public void onLoadTime(long time) {
    }

    @Override
    public void onLoaded(List<TopicEntity> entities, boolean hasMore) {
        Handler handler = handlerRef.get();
        if (handler != null) {
            handler.obtainMessage(1, entities).sendToTarget();
        }
    }
}
