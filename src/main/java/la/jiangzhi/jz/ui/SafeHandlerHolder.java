/*
 * Guards one lazily built GatedHandler for a Handler.Callback owner. setCallback turns delivery on
 * and pause turns it off. release turns delivery off, drops queued messages and forgets both the
 * handler and the callback. Every state change runs under one lock, and the send helpers go
 * through getHandler.
 */
package la.jiangzhi.jz.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import la.jiangzhi.jz.App;

public class SafeHandlerHolder {
    private GatedHandler handler = null;
    private Handler.Callback callback = null;
    private volatile boolean active = true;
    private final Lock lock = new ReentrantLock();
    /**
     * The main looper comes from the application, so each handler built here runs on the main
     * thread.
     */
    private final Context context = App.getApp();
    public SafeHandlerHolder(Handler.Callback callback){
        this.callback = callback;
    }

    public Handler getHandler(){
        // Reading the field first skips the lock once a handler exists.
        Handler result = handler;
        if(result == null){
            lock.lock();
            try{
                // After release a handler is disabled, has no callback and is not kept: sends
                // still succeed but nothing is delivered. While paused it keeps the callback.
                if(!active && callback == null)
                    return new GatedHandler(false, context.getMainLooper());
                else
                    handler = new  GatedHandler(active, context.getMainLooper(), callback);
                result = handler;
            }finally {
                lock.unlock();
            }
        }

        return result;
    }

    public void release() {
        lock.lock();
        try {
            if (handler != null) {
                //停止处理消息
                handler.setEnabled(false);
                //清除待处理的消息
                handler.removeCallbacksAndMessages(null);
            }
            // getHandler hands out disabled handlers until setCallback; the next one is built with
            // the callback.
            active = false;
            handler = null;
            callback = null;
        }finally {
            lock.unlock();
        }
    }

    public void sendMessage(int what, int arg1, int arg2) {
        // After release this targets a throwaway disabled handler, so the message is sent but
        // never delivered.
        Message.obtain(getHandler(), what, arg1, arg2).sendToTarget();
    }

    public void sendMessageDelayed(int what, int arg1, int arg2, Object obj, long delayMills) {
        Handler handler = getHandler();
        handler.sendMessageDelayed(Message.obtain(handler, what, arg1, arg2, obj), delayMills);
    }

    public void sendMessage(int what, Object obj) {
        Message.obtain(getHandler(), what, obj).sendToTarget();
    }

    public void setCallback(Handler.Callback callback) {
        lock.lock();
        try {
            active = true;
            if (handler != null) {
                //重启消息处理
                handler.setEnabled(true);
            }
            // A handler already built keeps the callback it was constructed with; the stored
            // callback only reaches handlers built later.
            this.callback = callback;
        }finally {
            lock.unlock();
        }
    }

    public void pause() {
        lock.lock();
        try {
            // Unlike release, the handler and callback are kept and pending messages are not
            // removed, but any that come due while paused are dropped by GatedHandler.
            active = false;
            if (handler != null) {
                //停止消息处理
                handler.setEnabled(false);
            }
        }finally {
            lock.unlock();
        }
    }
}
