/*
 * Forwards loader results to an activity handler through a weak reference, so a pending load does
 * not keep the handler reachable. Results that arrive after the handler is collected are dropped.
 */
package la.jiangzhi.jz.ui.message;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.List;

import la.jiangzhi.jz.data.entity.ArticleEntity;
import la.jiangzhi.jz.loader.LoadCallback;

class MessageLoadCallback implements LoadCallback<ArticleEntity> {

    private WeakReference<Handler> handlerRef;

    private boolean loadMore;

    public MessageLoadCallback(Handler handler, boolean more) {
        this.handlerRef = new WeakReference<Handler>(handler);
        this.loadMore = more;
    }

    @Override
    public void onLoadTime(long costMs) {
        Handler handler = handlerRef.get();
        if (handler != null) {
            // The load mode picks the code: true sends 4 and false sends 3, with the elapsed time
            // truncated to int in arg1.
            Message msg = handler.obtainMessage(loadMore ? 4 : 3, (int) costMs, 0);
            msg.sendToTarget();
        }
    }

    @Override
    public void onLoaded(List<ArticleEntity> data, boolean more) {
        Handler handler = handlerRef.get();
        if (handler != null) {
            Message msg;
            if (loadMore) {
                // 2 marks a replacing load and 1 a plain one; arg1 becomes 1 when the loader
                // reports more data.
                msg = handler.obtainMessage(2);
            } else {
                msg = handler.obtainMessage(1);
            }
            msg.obj = data;
            msg.arg1 = more ? 1 : 0;
            msg.sendToTarget();
        }
    }
}
