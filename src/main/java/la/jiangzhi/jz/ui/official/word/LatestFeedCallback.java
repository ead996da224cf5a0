/*
 * Relays loads for the latest-feed list to a weakly held Handler, using the same codes as
 * HotFeedCallback: 1 or 2 carry items, and 3 or 4 report a load time. Refresh loads get the even
 * code. Once the handler is gone, nothing is sent.
 */
package la.jiangzhi.jz.ui.official.word;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.List;

import la.jiangzhi.jz.data.entity.FeedEntity;
import la.jiangzhi.jz.loader.LoadCallback;

class LatestFeedCallback implements LoadCallback<FeedEntity> {

	private boolean refresh;
	private WeakReference<Handler> handlerRef;

	public LatestFeedCallback(Handler handler, boolean isRefresh) {
		handlerRef = new WeakReference<Handler>(handler);
		this.refresh = isRefresh;
	}

	@Override
	public void onLoadTime(long timeMills) {
		Handler handler = handlerRef.get();
		if (handler != null) {
			// arg1 holds the time narrowed to int; arg2 is always 0.
			handler.obtainMessage(refresh ? 4 : 3, (int) timeMills, 0)
					.sendToTarget();
		}
	}

	@Override
	public void onLoaded(List<FeedEntity> items, boolean hasNext) {
		Handler handler = handlerRef.get();
		if (handler != null) {
			Message msg;
			if (refresh) {
				msg = handler.obtainMessage(2);
			} else {
				msg = handler.obtainMessage(1);
			}
			// obj carries the items and arg1 encodes hasNext as 1 or 0.
			msg.obj = items;
			msg.arg1 = hasNext ? 1 : 0;
			msg.sendToTarget();
		}
	}
}
