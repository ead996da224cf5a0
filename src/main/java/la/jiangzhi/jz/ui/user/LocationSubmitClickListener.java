/*
 * Handles a tap on the detected-location row. When a location is ready, it shows progress and
 * sends the detected text as the user's sLocation through the command service; otherwise it starts
 * a new lookup. The reply comes back through UserInfoSaveCallback, which reaches the activity
 * through this listener.
 */
package la.jiangzhi.jz.ui.user;

import android.view.View;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.DefaultAppInterface;
import account.CommandService;
import la.jiangzhi.jz.log.Log;
import la.jiangzhi.jz.net.Command;

class LocationSubmitClickListener implements View.OnClickListener
{
    final SettingsUserInputActivity activity;

    LocationSubmitClickListener(SettingsUserInputActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // locationReady is false before the first result and after a failed lookup, so a tap in
        // that state retries the lookup instead of saving.
        if (activity.locationReady) {
            activity.getProgressTip().show("");
            Log.v("SettingsUserInputActivity", activity.areaLocationText.getText().toString());
            // Overwrites whatever key and value the shared userInfoRequest held from any earlier
            // validator.
            activity.userInfoRequest.key = "sLocation";
            activity.userInfoRequest.value = activity.areaLocationText.getText().toString();
            ((CommandService) ((DefaultAppInterface) App.getApp().getAppInterface())
                .getComponent("cmd")).sendCmdSecure(Command.CMD_SET_USER_INFO,
                activity.userInfoRequest, true, false,
                new UserInfoSaveCallback(this));
        }
        else
            activity.requestLocation();
    }
}
