/*
 * Forwards user search results to a handler as messages, choosing the message code by whether this
 * is a more-page load. A timing callback sends 4 for more-page loads and 3 otherwise, with the
 * time narrowed to int in arg1. A loaded list sends 2 or 1, with the list in obj and hasMore as 1
 * or 0 in arg1. The handler is held weakly, so results are dropped once it has been collected.
 */
package la.jiangzhi.jz.ui.official.search;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.List;

import la.jiangzhi.jz.loader.Callback;
import la.jiangzhi.jz.net.model.UserSummary;

class UserSearchCallback2 implements Callback<UserSummary> {

    private WeakReference<Handler> handlerRef;
    private boolean isMore;

    public UserSearchCallback2(Handler handler, boolean isMore) {
        handlerRef = new WeakReference<Handler>(handler);
        this.isMore = isMore;
    }


    @Override
    public void onLoadTime(long time) {
        Handler handler = handlerRef.get();
        if (handler != null) {
            handler.obtainMessage(isMore ? 4 : 3, (int) time, 0).sendToTarget();
        }
    }

    @Override
    public void onLoaded(List<UserSummary> list, boolean hasMore) {
        Handler handler = handlerRef.get();
        if (handler != null) {
            Message msg;
            if (isMore) {
                msg = handler.obtainMessage(2);
            } 
            else {
                msg = handler.obtainMessage(1);
            }
            
            msg.obj = list;
            msg.arg1 = hasMore ? 1 : 0;
            msg.sendToTarget();
        }
    }
}
