/*
 * Reports the set-user-info reply to SettingsUserInputActivity through the listener that sent it.
 * An error code becomes message 2 with the code, and a reply with a body becomes message 1.
 */
package la.jiangzhi.jz.ui.user;

import la.jiangzhi.jz.log.Log;
import la.jiangzhi.jz.net.ResultCallback;
import la.jiangzhi.jz.protocol.ResponsePacket;
import la.jiangzhi.jz.f.a.account.AccountAckResponse;

class SetUserInfoResultCallback implements
        ResultCallback<AccountAckResponse>
{

    final SetUserInfoClickListener parent;

    SetUserInfoResultCallback(final SetUserInfoClickListener parent)
    {
        this.parent = parent;
    }

    @Override
    public void onErrorCode(long ret)
    {
        Log.i("SettingsUserInputActivity", "set user info error: " + ret);
        // The code is cast from long to int before it is sent, keeping only its low 32 bits.
        parent.activity.sendMessage(2, (int) ret, 0);
    }

    @Override
    public void onError(ResponsePacket packet)
    {
        // A null body sends no message, so the activity gets no reply.
        AccountAckResponse res = (AccountAckResponse)packet.responseBody;
        if (res != null)
        {
            Log.i("SettingsUserInputActivity",
                    "set user info success: " + res.msg);
            parent.activity
                    .sendMessage(
                            1,
                            null);
        }
    }
}
