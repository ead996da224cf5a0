/*
 * Forwards loader results for user lists to a Handler that is held weakly, so results are dropped
 * once the handler is gone. The list goes as what 1 with the fresh flag in arg1 as 1 or 0, and the
 * load time goes as what 2.
 */
package la.jiangzhi.jz.ui.piazza;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.List;

import la.jiangzhi.jz.data.entity.UserEntity;
import la.jiangzhi.jz.loader.Callback;

class UserListCallback implements Callback<UserEntity> {

    private WeakReference<Handler> handlerRef;

    public UserListCallback(Handler handler) {
        this.handlerRef = new WeakReference<Handler>(handler);
    }

    @Override
    public void onLoaded(List<UserEntity> users, boolean fresh) {
        Handler handler = this.handlerRef.get();
        if (handler != null) {
            Message message = handler.obtainMessage(1);
            message.obj = users;
            message.arg1 = fresh ? 1:0;
            message.sendToTarget();
        }
    }

    @Override
    public void onLoadTime(long time) {
        Handler handler = this.handlerRef.get();
        if (handler != null) {
            // The time travels in arg1 after a cast to int; arg2 is always 0.
            handler.obtainMessage(2, (int) time, 0).sendToTarget();
        }
    }
}
