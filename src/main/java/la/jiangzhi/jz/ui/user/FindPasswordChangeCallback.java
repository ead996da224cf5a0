/*
 * Reports the outcome of a password change started from FindPasswordActivity. An error code is
 * logged and becomes message 1, and a reply with a body becomes message 2.
 */
package la.jiangzhi.jz.ui.user;

import la.jiangzhi.jz.log.Log;
import la.jiangzhi.jz.net.ResultCallback;
import la.jiangzhi.jz.protocol.ResponsePacket;
import la.jiangzhi.jz.f.a.account.RegisterAckResponse;

class FindPasswordChangeCallback implements
        ResultCallback<RegisterAckResponse>
{
    final FindPasswordActivity activity;

    FindPasswordChangeCallback(FindPasswordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onErrorCode(long ret)
    {
        Log.i("FindPasswordActivity", "change password: " + ret);
        activity.sendMessage(1, null);
    }

    @Override
    public void onError(ResponsePacket packet)
    {
        // When the body is null, neither message is sent, so the activity hears nothing back.
        RegisterAckResponse res = (RegisterAckResponse)packet.responseBody;
        if (res != null)
        {
            Log.i("FindPasswordActivity", "change password success: " + res.msg);
            activity.sendMessage(2, null);
        }
    }

}
