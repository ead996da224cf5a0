/*
 * Relays a combined topic search to a handler held through a weak reference. Loaded results go out
 * as message 1 with the list and a hasMore flag in arg1. The time callback sends message 2 with
 * the time cast to int in arg1.
 */
package la.jiangzhi.jz.ui.official.search;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.List;

import la.jiangzhi.jz.loader.LoadCallback;
import la.jiangzhi.jz.f.a.topic.TopicListResponse;

class UserSearchCallback implements LoadCallback<TopicListResponse> {

	private WeakReference<Handler> handlerRef;

	public UserSearchCallback(Handler handler) {
		this.handlerRef = new WeakReference<Handler>(handler);
	}

	@Override
	public void onLoadTime(long time) {
		Handler handler = handlerRef.get();
		if (handler != null) {
			handler.obtainMessage(2,
					(int) time, 0).sendToTarget();
		}
	}

	@Override
	public void onLoaded(List<TopicListResponse> result, boolean hasMore) {
		Handler handler = handlerRef.get();
		if (handler != null) {
			Message msg = handler
					.obtainMessage(1);
			msg.obj = result;
			msg.arg1 = hasMore ? 1 : 0;
			msg.sendToTarget();
		}
	}

}
