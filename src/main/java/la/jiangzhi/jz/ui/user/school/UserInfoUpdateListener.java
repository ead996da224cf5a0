/*
 * Result callback for saving the chosen school. It turns the outcome into messages 1 or 2 on
 * ChooseSchoolActivity through sendMessage.
 */
package la.jiangzhi.jz.ui.user.school;

import la.jiangzhi.jz.log.Log;
import la.jiangzhi.jz.net.ResultCallback;
import la.jiangzhi.jz.protocol.ResponsePacket;

/**
 * Result of saving the school: message 1 when the server accepted it, 2 otherwise.
 */
class UserInfoUpdateListener implements ResultCallback {
    final ChooseSchoolActivity activity;

    UserInfoUpdateListener(ChooseSchoolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorCode(long errorCode) {
        Log.i("ChooseSchoolActivity", "set school error: " + errorCode);
        activity.sendMessage(2, null);
    }

    @Override
    public void onError(ResponsePacket response) {
        // The response body is not read. Reaching this method is enough to send message 1.
        activity.sendMessage(1, null);
    }
}
