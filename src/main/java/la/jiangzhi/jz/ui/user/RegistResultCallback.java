/*
 * Turns the registration reply for RegistActivity into messages. An error code is logged and sent
 * as message 1 with the code, and a reply carrying a body is logged and sent as message 2.
 */
package la.jiangzhi.jz.ui.user;

import la.jiangzhi.jz.log.Log;
import la.jiangzhi.jz.net.ResultCallback;
import la.jiangzhi.jz.protocol.ResponsePacket;
import la.jiangzhi.jz.f.a.account.RegisterAckResponse2;

class RegistResultCallback implements
        ResultCallback<RegisterAckResponse2>
{

    final RegistActivity activity;

    RegistResultCallback(RegistActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onErrorCode(long ret)
    {
        Log.i("RegistActivity", "regist error: " + ret);
        // Narrowing the long code to int keeps its low 32 bits, so for example 7 stays 7.
        activity.sendMessage(
                1, (int) ret, 0);
    }

    @Override
    public void onError(ResponsePacket packet)
    {
        // When the body is null, no message goes to the activity.
        RegisterAckResponse2 res = (RegisterAckResponse2)packet.responseBody;
        if (res != null)
        {
            Log.i("RegistActivity",
                    "regist success: " + res.msg);
            activity.sendMessage(
                            2,
                            null);
        }
    }
}
