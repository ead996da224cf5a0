/*
 * Turns question search results into fixed message codes on a weakly held Handler, choosing the
 * code by whether the load was a refresh. Success sends 2 for a refresh or 1 otherwise, with the
 * list in obj and hasMore as 1 or 0 in arg1. onLoadTime sends 4 or 3 with no payload. Both paths
 * log before looking up the handler.
 */
package la.jiangzhi.jz.ui.official;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.List;

import la.jiangzhi.jz.loader.LoadCallback;
import la.jiangzhi.jz.log.Log;
import la.jiangzhi.jz.net.model.FeedContent;

class SearchQuestionCallback implements LoadCallback<FeedContent>
{
    private WeakReference<Handler> handlerRef;
    private boolean refresh;
    
    public SearchQuestionCallback(Handler handler, boolean refresh)
    {
        super();
        this.handlerRef = new WeakReference<Handler>(handler);
        this.refresh = refresh;
    }

    @Override
    public void onLoadTime(long time)
    {
        // The time value is only logged; the message sent carries no payload.
        Log.i("SendQuestionActivity", "search question error: " + time);
        Handler handler = handlerRef.get();
        if(handler != null)
        {
            handler.sendEmptyMessage(refresh ? 4 : 3);
        }
    }

    @Override
    public void onLoaded(List<FeedContent> data, boolean hasMore)
    {
        Log.i("SendQuestionActivity", "search question success.");
        Handler handler = handlerRef.get();
        if(handler != null)
        {
            // The what, obj and arg1 layout matches the success messages that the list activities
            // unpack.
            Message msg = new Message();
            msg.what = refresh ? 2 : 1;
            msg.obj = data;
            msg.arg1 = hasMore ? 1 : 0;
            handler.sendMessage(msg);
        }
    }
}
