/*
 * Turns the registration reply for RegistOthersActivity into messages. An error code becomes
 * message 1 carrying the code, and a reply with a body becomes message 2.
 */
package la.jiangzhi.jz.ui.user;

import la.jiangzhi.jz.log.Log;
import la.jiangzhi.jz.net.ResultCallback;
import la.jiangzhi.jz.protocol.ResponsePacket;
import la.jiangzhi.jz.f.a.account.ProfileAckResponse;

class RegistOthersResultCallback implements ResultCallback<ProfileAckResponse>
{

    final RegistOthersActivity activity;

    RegistOthersResultCallback(RegistOthersActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onErrorCode(long ret)
    {
        Log.i("RegistOthersActivity", "regist error: " + ret);
        // The long code is cast to int, which keeps only its low 32 bits. Codes inside the int
        // range pass through unchanged.
        activity.sendMessage(1, (int) ret, 0);
    }

    @Override
    public void onError(ResponsePacket packet)
    {
        // A null body sends nothing, so the activity gets no reply.
        ProfileAckResponse res = (ProfileAckResponse)packet.responseBody;
        if (res != null)
        {
            Log.i("RegistOthersActivity", "regist success: " + res.msg);
            activity.sendMessage(2, null);
        }
    }
}
