/*
 * Relays a received broadcast to a Handler as an empty message, or drops it once that Handler has
 * been garbage collected.
 */
package la.jiangzhi.jz.auth.wx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import java.lang.ref.WeakReference;

public class WeixinAccountUtils$GetWeiXinInfoReceiver extends BroadcastReceiver {
	/**
	 * Held weakly so a registered receiver does not keep the handler reachable.
	 */
	private WeakReference<Handler> handlerRef;

	public WeixinAccountUtils$GetWeiXinInfoReceiver(Handler handler) {
		handlerRef = new WeakReference<Handler>(handler);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Handler handler = handlerRef.get();
		if (handler != null) {
			// tells the handler that the WeChat info broadcast arrived
			handler.sendEmptyMessage(200);
		}
	}
}
