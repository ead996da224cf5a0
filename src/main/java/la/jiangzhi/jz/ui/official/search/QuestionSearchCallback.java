/*
 * Forwards question search outcomes to a handler held through a weak reference, so a pending load
 * does not keep the handler reachable. Success sends message 1 for a first page or 2 for a further
 * page, carrying the list and a hasMore flag in arg1. The time callback sends 3 or 4 on the same
 * split.
 */
package la.jiangzhi.jz.ui.official.search;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.List;

import la.jiangzhi.jz.loader.LoadCallback;
import la.jiangzhi.jz.log.Log;
import la.jiangzhi.jz.net.model.FeedContent;

/**
 * 回调
 */
class QuestionSearchCallback implements LoadCallback<FeedContent> {

	private WeakReference<Handler> handlerRef;
	private boolean loadMore = false;

	public QuestionSearchCallback(Handler handler, boolean more) {
		this.handlerRef = new WeakReference<Handler>(handler);
		this.loadMore = more;
	}

	@Override
	public void onLoadTime(long time) {
		Log.i("SearchQuestionListActivity",
				"search question error: " + time);
		Handler handler = handlerRef.get();
		if (handler != null) {
			handler.sendEmptyMessage(loadMore ? 4 : 3);
		}
	}

	@Override
	public void onLoaded(List<FeedContent> result, boolean hasMore) {
		Log.i("SearchQuestionListActivity", "search question success.");
		// 查询成功
		Handler handler = handlerRef.get();
		if (handler != null) {
			Message msg = new Message();
			msg.what = loadMore ? 2 : 1;
			msg.obj = result;
			msg.arg1 = hasMore ? 1 : 0;
			handler.sendMessage(msg);
		}
	}

}
