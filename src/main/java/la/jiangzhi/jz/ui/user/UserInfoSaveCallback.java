/*
 * Handles the reply to the location save started by LocationSubmitClickListener and reaches the
 * activity through that listener. An error code is logged and posted as message 2. A response with
 * a body copies the detected text into locationText before posting message 1.
 */
package la.jiangzhi.jz.ui.user;

import la.jiangzhi.jz.log.Log;
import la.jiangzhi.jz.net.ResultCallback;
import la.jiangzhi.jz.protocol.ResponsePacket;
import la.jiangzhi.jz.f.a.account.AccountAckResponse;

class UserInfoSaveCallback implements ResultCallback<AccountAckResponse>
{
    final LocationSubmitClickListener parent;

    UserInfoSaveCallback(LocationSubmitClickListener parent)
    {
        super();
        this.parent = parent;
    }

    @Override
    public void onErrorCode(long errorCode)
    {
        Log.i("SettingsUserInputActivity", "set user info error: " + errorCode);
        parent.activity.sendMessage(2, null);
    }

    @Override
    public void onError(ResponsePacket responsePacket)
    {
        // A null body posts no message, so neither the success path nor the error path runs.
        AccountAckResponse ack = (AccountAckResponse) responsePacket.responseBody;
        if (ack != null) {
            Log.i("SettingsUserInputActivity", "set user info success: " + ack.msg);
            // Must happen before message 1, because saveToManager stores locationText for mode 3.
            parent.activity.locationText = parent.activity.areaLocationText
                .getText().toString();
            parent.activity.sendMessage(1, null);
        }
    }
}
