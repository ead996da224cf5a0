/*
 * Forwards load results to a handler held only weakly, so a pending load does not keep the handler
 * alive, and results are dropped once it has been collected. The boolean picks the message codes:
 * 2 and 3 in remove mode, 1 and 4 otherwise.
 */
package la.jiangzhi.jz.ui.feed;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.List;

import la.jiangzhi.jz.loader.LoadCallback;
import la.jiangzhi.jz.data.entity.FeedEntity;

class WeakLoadCallback implements LoadCallback<FeedEntity> {
	private WeakReference<Handler> handlerRef;
	private boolean isRemoveMode;

	public WeakLoadCallback(Handler handler, boolean remove) {
		handlerRef = new WeakReference<Handler>(handler);
		isRemoveMode = remove;
	}

	@Override
	public void onLoadTime(long lastLoadTime) {
		Handler handler = handlerRef.get();
		if (handler != null) {
			handler.obtainMessage(isRemoveMode ? 3
					: 4, (int) lastLoadTime, 0).sendToTarget();
		}
	}

	@Override
	public void onLoaded(List<FeedEntity> entities, boolean hasMore) {
		Handler handler = handlerRef.get();
		if (handler != null) {
			Message msg = null;
			if (isRemoveMode) {
				msg = handler.obtainMessage(2);
			} else {
				msg = handler.obtainMessage(1);
			}
			msg.obj = entities;
			// arg1 carries hasMore as 1 or 0, and obj carries the entity list as given.
			msg.arg1 = hasMore ? 1 : 0;
			msg.sendToTarget();
		}
	}

}
