package la.jiangzhi.jz.ui.user.school;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.List;

import la.jiangzhi.jz.loader.LoadCallback;
import la.jiangzhi.jz.protocol.model.school.SchoolItem;

/**
 * A loaded page goes to the handler as message 3 (obj the schools, arg1 1 when there are more
 * pages), a failure as message 4 with the error code in arg1.
 */
class SchoolLoadListener implements LoadCallback<SchoolItem> {

    private WeakReference<Handler> handlerRef;

    SchoolLoadListener(Handler handler) {
        this.handlerRef = new WeakReference<Handler>(handler);
    }

    @Override
    public void onLoaded(List<SchoolItem> schools, boolean hasMore) {
        Handler handler = handlerRef.get();
        if (handler != null) {
            Message message = handler.obtainMessage(3);
            message.obj = schools;
            message.arg1 = hasMore ? 1 : 0;
            message.sendToTarget();
        }
    }

    @Override
    public void onLoadTime(long code) {
        Handler handler = handlerRef.get();
        if (handler != null) {
            handler.obtainMessage(4, (int) code, 0).sendToTarget();
        }
    }
}
