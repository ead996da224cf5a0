/*
 * Forwards loader results to a Handler as messages. A load-time report becomes a message with the
 * progress code and the time cast to int in arg1. A loaded page becomes a message with the success
 * code, the list in obj and hasMore as 1 or 0 in arg1.
 */
package la.jiangzhi.jz.ui.official;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.List;

import la.jiangzhi.jz.loader.LoadCallback;

public class HandlerResultCallback<T> implements LoadCallback<T>
{
    /**
     * Held weakly so a pending load does not keep the handler reachable; get() returns null once
     * it is collected, and both callbacks then send nothing.
     */
    private WeakReference<Handler> handlerRef;
    private boolean refresh;
    
    private int successWhat;
    private int progressWhat;
    
    public HandlerResultCallback(Handler handler, boolean refresh, int successWhat, int progressWhat)
    {
        this.handlerRef = new WeakReference<Handler>(handler);
        this.refresh = refresh;
        this.successWhat = successWhat;
        this.progressWhat = progressWhat;
    }

    @Override
    public void onLoadTime(long time)
    {
        Handler handler = handlerRef.get();
        if(handler != null)
        {
            handler.obtainMessage(progressWhat, (int) time, 0).sendToTarget();
        }
    }
    
    @Override
    public void onLoaded(List<T> data, boolean hasMore)
    {
        Handler handler = handlerRef.get();
        if(handler != null)
        {
            Message msg = handler.obtainMessage(successWhat);
            msg.obj = data;
            msg.arg1 = hasMore ? 1 : 0;
            msg.sendToTarget();
        }
    }
}
