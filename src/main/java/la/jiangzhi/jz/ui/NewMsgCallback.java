/*
 * Callback for the new-message check sent by NewMsgPollThread. It turns the response's hasNew flag
 * into MSG_HAS_NEW_MSG or MSG_NO_NEW_MSG on the handler the thread holds weakly. Error codes are
 * only logged.
 */
package la.jiangzhi.jz.ui;

import android.os.Handler;

import la.jiangzhi.jz.log.Log;
import la.jiangzhi.jz.net.ResultCallback;
import la.jiangzhi.jz.protocol.ResponsePacket;
import la.jiangzhi.jz.net.feed.NewStatusResponse;

class NewMsgCallback implements ResultCallback<NewStatusResponse> {
    final NewMsgPollThread owner;

    NewMsgCallback(NewMsgPollThread owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorCode(long code) {
        Log.w("MainActivity","CMD_CHECK_NEW_MSG fail:" + code);
    }

    @Override
    public void onError(ResponsePacket errorPacket) {
        // The status is read from the body of the packet passed here; without a packet or a body,
        // nothing is sent.
        if(errorPacket != null && errorPacket.responseBody != null) {
            Log.v("MainActivity","CMD_CHECK_NEW_MSG suc:");
            NewStatusResponse resp = (NewStatusResponse) errorPacket.responseBody;
            // Null once the handler has been collected, in which case neither message is sent.
            Handler handler = owner.handlerRef.get();

            if(resp.hasNew && handler != null) {
                handler.sendEmptyMessage(MainActivity.MSG_HAS_NEW_MSG);
            }

            if(!resp.hasNew && handler != null) {
                handler.sendEmptyMessage(MainActivity.MSG_NO_NEW_MSG);
            }
        }
    }
}
