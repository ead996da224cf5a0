/*
 * Forwards loader results for topic lists to a Handler as messages. A loaded list goes as what 2
 * when refreshing and 1 otherwise, and a load time goes as what 4 or 3 in the same way.
 */
package la.jiangzhi.jz.ui.piazza;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.List;

import la.jiangzhi.jz.data.entity.TopicEntity;
import la.jiangzhi.jz.loader.Callback;

class TopicListCallback implements Callback<TopicEntity> {

    /**
     * Held weakly so a pending load does not keep the handler alive; once it has been collected,
     * results are dropped without any message.
     */
    private WeakReference<Handler> handlerRef;

    private boolean refreshing;

    public TopicListCallback(Handler handler, boolean refreshing) {
        this.handlerRef = new WeakReference<Handler>(handler);
        this.refreshing = refreshing;
    }

    @Override
    public void onLoaded(List<TopicEntity> topics, boolean fresh) {
        Handler handler = this.handlerRef.get();
        if (handler != null) {
            Message message;
            if (this.refreshing) {
                message = handler.obtainMessage(2);
            } else {
                message = handler.obtainMessage(1);
            }
            message.obj = topics;
            // The list rides in obj and the fresh flag in arg1, as 1 or 0.
            message.arg1 = fresh ? 1:0;
            message.sendToTarget();
        }
    }

    @Override
    public void onLoadTime(long time) {
        Handler handler = this.handlerRef.get();
        if (handler != null) {
            handler.obtainMessage(this.refreshing ?
            		4
                    : 3, (int) time, 0).sendToTarget();
        }
    }
}
