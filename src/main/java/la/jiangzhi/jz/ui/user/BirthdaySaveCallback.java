/*
 * Reports the outcome of saving the birthday to SettingsUserInfoActivity's handler. An error code
 * is logged and posted as message 3, and an acknowledged response is posted as BIRTHDAY_SET.
 */
package la.jiangzhi.jz.ui.user;

import la.jiangzhi.jz.log.Log;
import la.jiangzhi.jz.net.ResultCallback;
import la.jiangzhi.jz.protocol.ResponsePacket;
import la.jiangzhi.jz.f.a.account.AccountAckResponse;

class BirthdaySaveCallback implements ResultCallback<AccountAckResponse>
{
    final SettingsUserInfoActivity activity;

    BirthdaySaveCallback(SettingsUserInfoActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onErrorCode(long errorCode)
    {
        Log.i("SettingsUserInfoActivity", "set birthday error: " + errorCode);
        // Message 3 carries no error code; the code appears only in the log line above.
        activity.getHandler().sendEmptyMessage(3);
    }

    @Override
    public void onError(ResponsePacket responsePacket)
    {
        // A non-null body is reported as a successful save with BIRTHDAY_SET. A null body sends no
        // message at all.
        AccountAckResponse ack = (AccountAckResponse) responsePacket.responseBody;
        if (ack != null) {
            Log.i("SettingsUserInfoActivity", "set birthday success: " + ack.msg);
            activity.getHandler().sendEmptyMessage(SettingsUserInfoActivity.BIRTHDAY_SET);
        }
    }
}
