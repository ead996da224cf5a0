/*
 * Result callback for the version check. It stores the answer and then notifies a handler.
 */
package la.jiangzhi.jz.ui.utils;

import android.os.Handler;

import java.lang.ref.WeakReference;

import la.jiangzhi.jz.f.a.upgrade.VersionResponse;
import la.jiangzhi.jz.net.ResultCallback;
import la.jiangzhi.jz.protocol.ResponsePacket;

/**
 * Keeps the answer in UpdateInfo and then sends the message, on success and on failure alike, so
 * the waiting screen always moves on. The handler is held weakly.
 */
class VersionCheckCallback implements ResultCallback<VersionResponse> {
    /**
     * Because the reference is weak, a handler whose screen is gone can be collected; its message
     * is then simply dropped.
     */
    private WeakReference<Handler> handlerRef;
    private int msgWhat;

    VersionCheckCallback(Handler handler, int msgWhat) {
        this.handlerRef = new WeakReference<Handler>(handler);
        this.msgWhat = msgWhat;
    }

    private void sendMessage() {
        Handler handler = handlerRef.get();
        // When the handler has already been collected, nothing is sent.
        if (handler != null) {
            handler.sendEmptyMessage(msgWhat);
        }
    }

    @Override
    public void onErrorCode(long errorCode) {
        sendMessage();
    }

    @Override
    public void onError(ResponsePacket rsp) {
        // A missing body leaves the previous answer in UpdateInfo.
        if (rsp != null && rsp.responseBody != null) {
            UpdateInfo.getInstance().update((VersionResponse) rsp.responseBody);
        }
        sendMessage();
    }
}
