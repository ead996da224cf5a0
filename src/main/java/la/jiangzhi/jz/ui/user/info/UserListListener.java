package la.jiangzhi.jz.ui.user.info;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.List;

import la.jiangzhi.jz.data.entity.UserEntity;
import la.jiangzhi.jz.loader.LoadCallback;

/**
 * Posts loader results to the handler: what 1 for a next page, 2 for a refresh, 3 or 4 for the
 * load time.
 */
class UserListListener implements LoadCallback<UserEntity> {

	/**
	 * A weak reference, so a load still running does not keep the handler alive. Results are
	 * dropped once the handler is collected.
	 */
	private WeakReference<Handler> handlerRef;
	private boolean refresh;

	public UserListListener(Handler handler,boolean refresh) {
		this.handlerRef = new WeakReference<Handler>(handler);
		this.refresh=refresh;
	}

	@Override
	public void onLoadTime(long time) {
		Handler handler = this.handlerRef.get();
		if (handler != null) {
			// The time is cast to int for arg1, so large values are truncated.
			handler.obtainMessage(refresh?4:3, (int)time, 0)
					.sendToTarget();
		}
	}

	@Override
	public void onLoaded(List<UserEntity> entities, boolean hasMore) {
		Handler handler = handlerRef.get();
		if (handler != null) {
			Message msg;
			if(refresh)
				msg = handler.obtainMessage(2);
			else
				msg = handler.obtainMessage(1);
			msg.obj = entities;
			msg.arg1 = hasMore ? 1 : 0;
			msg.sendToTarget();
		}

	}

}
