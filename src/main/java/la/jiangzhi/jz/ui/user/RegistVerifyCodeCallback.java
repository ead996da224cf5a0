/*
 * Logs the reply to a verification-code request from RegistActivity. Neither outcome sends
 * anything to the activity.
 */
package la.jiangzhi.jz.ui.user;

import la.jiangzhi.jz.log.Log;
import la.jiangzhi.jz.net.ResultCallback;
import la.jiangzhi.jz.protocol.ResponsePacket;
import la.jiangzhi.jz.f.a.account.ProfileEmptyResponse;

class RegistVerifyCodeCallback implements
        ResultCallback<ProfileEmptyResponse>
{

    final RegistActivity activity;

    RegistVerifyCodeCallback(RegistActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onErrorCode(long ret)
    {
        // Unlike the find-password flow, an error code here is only logged, so the registration
        // screen shows nothing for it.
        Log.i("RegistActivity", "get verify code error: " + ret);
    }

    @Override
    public void onError(ResponsePacket packet)
    {
        ProfileEmptyResponse res = (ProfileEmptyResponse)packet.responseBody;
        if (res != null)
        {
            Log.i("RegistActivity", "get verify code success: " + res.msg);
        }
    }
}
