/*
 * Turns a local broadcast into a message on a handler. onReceive posts the message with what code
 * 100 to the handler given at construction. It does nothing once that handler has been garbage
 * collected.
 */
package la.jiangzhi.jz.auth.qq;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import java.lang.ref.WeakReference;

/**
 * 获取到QQInfo 发广播，并在该方法中接收广播并发个消息
 */
public class QQAccountUtils$GetQQInfoReceiver extends BroadcastReceiver {
    /**
     * Weak, so this receiver does not keep the handler alive.
     */
    private WeakReference<Handler> handlerRef;

    public QQAccountUtils$GetQQInfoReceiver(Handler handler) {
        this.handlerRef = new WeakReference<Handler>(handler);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Handler handler = handlerRef.get();
        if (handler != null) {
            handler.sendEmptyMessage(100);
        }
    }

}
