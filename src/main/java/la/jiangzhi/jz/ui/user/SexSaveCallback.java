/*
 * Reports the sex-setting save to SettingsUserInfoActivity's handler. An error code is logged and
 * posted as message 5, and a response that carries a body is posted as message 4.
 */
package la.jiangzhi.jz.ui.user;

import la.jiangzhi.jz.log.Log;
import la.jiangzhi.jz.net.ResultCallback;
import la.jiangzhi.jz.protocol.ResponsePacket;
import la.jiangzhi.jz.f.a.account.AccountAckResponse;

class SexSaveCallback implements ResultCallback<AccountAckResponse>
{
    final SettingsUserInfoActivity activity;

    SexSaveCallback(SettingsUserInfoActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onErrorCode(long errorCode)
    {
        Log.i("SettingsUserInfoActivity", "set sex error: " + errorCode);
        activity.getHandler().sendEmptyMessage(5);
    }

    @Override
    public void onError(ResponsePacket responsePacket)
    {
        // onError receives the server packet here: a non-null body counts as saved, and a null
        // body posts no message at all.
        AccountAckResponse ack = (AccountAckResponse) responsePacket.responseBody;
        if (ack != null) {
            Log.i("SettingsUserInfoActivity", "set sex success: " + ack.msg);
            activity.getHandler().sendEmptyMessage(4);
        }
    }
}
