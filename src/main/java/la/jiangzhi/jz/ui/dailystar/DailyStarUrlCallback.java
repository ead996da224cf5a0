/*
 * Receives the reply to the daily star URL request and forwards it to the fragment's handler. The
 * handler is held weakly, so the callback does not keep it reachable.
 */
package la.jiangzhi.jz.ui.dailystar;

import android.os.Handler;

import java.lang.ref.WeakReference;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.data.DataKeeperPrefs;
import la.jiangzhi.jz.log.Log;
import la.jiangzhi.jz.net.ResultCallback;
import la.jiangzhi.jz.protocol.ResponsePacket;
import la.jiangzhi.jz.protocol.share.ShareResponse;

class DailyStarUrlCallback implements ResultCallback<ShareResponse> {
    private WeakReference<Handler> handlerRef;

    public DailyStarUrlCallback(Handler handler) {
        handlerRef = new WeakReference<>(handler);
    }

    @Override
    public void onErrorCode(long errCode) {
        Handler handler = handlerRef.get();
        // report the failure half a second later
        if (handler != null) {
            handler.sendEmptyMessageDelayed(5, 500);
        }
    }

    @Override
    public void onError(ResponsePacket responsePacket) {
        // The URL is read from the response body here. A non-empty URL is posted as message 1 and
        // saved with its share URL and topic name. An empty one is only logged, so no message
        // reaches the handler.
        if (responsePacket != null && responsePacket.responseBody != null) {
            ShareResponse rsp = (ShareResponse) responsePacket.responseBody;
            if (rsp.url != null && 0 != rsp.url.length()) {
                Handler handler = handlerRef.get();
                if (handler != null) {
                    handler.obtainMessage(1, rsp.url)
                            .sendToTarget();
                }
                // daily_star_url is the key the fragment restores on its next start.
                new DataKeeperPrefs(App.getApp()).putString("daily_star_url", rsp
                        .url)
                        .putString("daily_star_share_url", rsp.shareUrl)
                        .putString("daily_star_topic_name", rsp.topicName).commit();
            } else {
                Log.e("GetDailyStarUrlCallback", "get url empty.");
            }
        }
    }
}
