/*
 * Receives the reply to the password-change command sent by ChangePasswordClickListener and
 * reports it to SettingsUserInputActivity. An error code becomes message 6, and a reply with a
 * body becomes message 5.
 */
package la.jiangzhi.jz.ui.user;

import la.jiangzhi.jz.log.Log;
import la.jiangzhi.jz.net.ResultCallback;
import la.jiangzhi.jz.protocol.ResponsePacket;
import la.jiangzhi.jz.f.a.account.PasswordAckResponse;

class ChangePasswordResultCallback implements
        ResultCallback<PasswordAckResponse>
{

    final ChangePasswordClickListener parent;

    ChangePasswordResultCallback(ChangePasswordClickListener parent)
    {
        this.parent = parent;
    }

    @Override
    public void onErrorCode(long ret)
    {
        Log.i("SettingsUserInputActivity", "change password error: "
                + ret);
        parent.activity.sendMessage(6, null);
    }

    @Override
    public void onError(ResponsePacket packet)
    {
        // Despite the method name, a non-null body is handled as success. A null body sends no
        // message, so the activity gets no reply at all.
        PasswordAckResponse res = (PasswordAckResponse)packet.responseBody;
        if (res != null)
        {
            Log.i("SettingsUserInputActivity", "change password success: "
                    + res.msg);
            parent.activity.sendMessage(5, null);
        }
    }
}
