/*
 * Saves one edited profile field from SettingsUserInputActivity. The activity's type picks which
 * validate method runs. If that method returns true, a progress tip appears and
 * activity.userInfoRequest is sent as the set-user-info command. The reply goes to
 * SetUserInfoResultCallback, which reports back through the activity.
 */
package la.jiangzhi.jz.ui.user;

import android.view.View;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.DefaultAppInterface;
import account.CommandService;
import la.jiangzhi.jz.net.Command;

class SetUserInfoClickListener implements View.OnClickListener
{
    final SettingsUserInputActivity activity;

    SetUserInfoClickListener(SettingsUserInputActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        boolean validated = false;
        // Types without a case, such as 2 or 5, leave validated false, so the click sends nothing
        // and shows nothing.
        switch (activity.type)
        {
            case 1:
                validated = activity.validateNickName();
                break;
            case 3:
                validated = activity.validateLocation();
                break;
            case 4:
                validated = activity.validateSchool();
                break;
            case 6:
                validated = activity.validatePhone();
                break;
            case 7:
                validated = activity.validateEmail();
                break;
            case 8:
                validated = activity.validateQq();
                break;
            case 9:
                validated = activity.validateContact();
                break;
            case 10:
                validated = activity.validateIntro();
                break;
        }
        if (validated)
        {
            activity.getProgressTip().show("");
            CommandService commandService = (CommandService) ((DefaultAppInterface) App
                    .getApp().getAppInterface()).getComponent("cmd");
            // The request is taken from the activity as it stands when validation passes, and this
            // listener does not fill it.
            commandService.sendCmdSecure(Command.CMD_SET_USER_INFO,
                    activity.userInfoRequest, true, false,
                    new SetUserInfoResultCallback(this));
        }
    }
}
