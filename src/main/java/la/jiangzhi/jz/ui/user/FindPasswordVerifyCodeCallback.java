/*
 * Handles the reply to a verification-code request from FindPasswordActivity. Only an error code
 * reaches the activity, as message 4, while a good reply is just logged.
 */
package la.jiangzhi.jz.ui.user;

import la.jiangzhi.jz.log.Log;
import la.jiangzhi.jz.net.ResultCallback;
import la.jiangzhi.jz.protocol.ResponsePacket;
import la.jiangzhi.jz.f.a.account.ProfileEmptyResponse;

class FindPasswordVerifyCodeCallback implements
        ResultCallback<ProfileEmptyResponse>
{

    final FindPasswordActivity activity;

    FindPasswordVerifyCodeCallback(FindPasswordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onErrorCode(long ret)
    {
        Log.i("FindPasswordActivity", "get verify code error: " + ret);
        activity.sendMessage(4, null);
    }

    @Override
    public void onError(ResponsePacket packet)
    {
        // No message is sent here even when a body is present, so the activity keeps its current
        // state after a good reply.
        ProfileEmptyResponse res = (ProfileEmptyResponse)packet.responseBody;
        if (res != null)
        {
            Log.i("FindPasswordActivity", "get verify code success: " + res.msg);
        }
    }

}
