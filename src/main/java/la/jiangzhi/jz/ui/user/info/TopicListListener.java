/*
 * Forwards topic loader callbacks to a weakly held Handler as messages, and sends nothing once
 * that Handler has been collected. Tab type 1 maps loaded pages to code 1 and load times to code
 * 2. Any other tab type uses codes 3 and 4.
 */
package la.jiangzhi.jz.ui.user.info;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.List;

import la.jiangzhi.jz.data.entity.TopicEntity;
import la.jiangzhi.jz.loader.LoadCallback;

class TopicListListener implements LoadCallback<TopicEntity> {
	
	private WeakReference<Handler> handlerRef;
	private int tabType;

	public TopicListListener(Handler handler,int tabType) {
		this.handlerRef = new WeakReference<Handler>(handler);
		this.tabType=tabType;
	}

	@Override
	public void onLoadTime(long time) {
		Handler handler = this.handlerRef.get();
		if (handler != null) {
			handler.obtainMessage(tabType==1?2:
					4, (int)time, 0)
					.sendToTarget();
		}
	}

	@Override
	public void onLoaded(List<TopicEntity> entities, boolean hasMore) {
		Handler handler = handlerRef.get();
		if (handler != null) {
			Message msg;
			if(tabType==1)
				msg = handler.obtainMessage(1);
			else
				msg = handler.obtainMessage(3);
			msg.obj = entities;
			// arg1 carries hasMore as 1 or 0, and obj carries the loaded list.
			msg.arg1 = hasMore ? 1 : 0;
			msg.sendToTarget();
		}

	}

}
