/*
 * Passes a daily-sign response to a handler: the body's signed flag from the packet given to
 * onError becomes arg1 of message 10 for kind 2, or of message 11 for any other kind. The handler
 * is held weakly, so a collected handler drops the result. A null packet or body, and any
 * onErrorCode call, are ignored.
 */
package la.jiangzhi.jz.ui.user.info;

import android.os.Handler;

import java.lang.ref.WeakReference;

import la.jiangzhi.jz.net.ResultCallback;
import la.jiangzhi.jz.protocol.ResponsePacket;
import la.jiangzhi.jz.f.a.account.SignStatusResponse;

class DailySignCallback implements ResultCallback<SignStatusResponse> {
    private WeakReference<Handler> handlerRef;
    private int kind;

    public DailySignCallback(Handler handler, int kind) {
        this.handlerRef = new WeakReference<Handler>(handler);
        this.kind = kind;
    }

    @Override
    public void onErrorCode(long ret) {}

    @Override
    public void onError(ResponsePacket data) {
        if (data != null) {
            SignStatusResponse signStatus = (SignStatusResponse) data.body;
            if (signStatus != null) {
                Handler handler = handlerRef.get();
                if (handler != null) {
                    // kind 2 是查询签到状态，kind 1 是签到
                    handler.obtainMessage(kind == 2 ? 10 : 11, signStatus.signed, 0).sendToTarget();
                }
            }
        }
    }
}
