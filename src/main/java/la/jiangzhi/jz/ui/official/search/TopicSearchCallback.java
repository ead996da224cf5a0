/*
 * Forwards topic search results to a handler as messages. A timing callback posts message 3. A
 * loaded list posts message 1 for a more-page load and 2 otherwise, with the list in obj and
 * hasMore in arg1.
 */
package la.jiangzhi.jz.ui.official.search;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.List;

import la.jiangzhi.jz.loader.Callback;
import la.jiangzhi.jz.log.Log;
import la.jiangzhi.jz.net.model.TopicSummary;

class TopicSearchCallback implements Callback<TopicSummary> {

    /**
     * A weak reference, so a pending callback does not keep the handler alive; messages are
     * dropped once the handler has been collected.
     */
    private WeakReference<Handler> handlerRef;
    private boolean isMore;
    
    public TopicSearchCallback(Handler handler, boolean isMore) {
        this.handlerRef = new WeakReference<Handler>(handler);
        this.isMore = isMore;
    }
    
    @Override
    public void onLoadTime(long time) {
        Log.i("SearchMoreTopic", "search topic error: " + time);
        Handler handler = handlerRef.get();
        if (handler != null) {
            handler.sendEmptyMessage(3);
        }
    }

    @Override
    public void onLoaded(List<TopicSummary> list, boolean hasMore) {
        Log.i("SearchMoreTopic", "search topic success.");
        Handler handler = handlerRef.get();
        if (handler != null) {
            Message msg = new Message();
            if (isMore) {
                msg.what = 1;
            } else {
                msg.what = 2;
            }
            
            msg.obj = list;
            // 1 means more pages remain; 0 means none.
            msg.arg1 = hasMore ? 1 : 0;
            handler.sendMessage(msg);
        }
    }

}
