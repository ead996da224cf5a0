/*
 * Checks the change-password form of SettingsUserInputActivity and, if it passes, sends a
 * password-change command. The result of that command arrives in ChangePasswordResultCallback. The
 * three input texts are first copied onto the activity. Then the old password, the new password
 * and the repeat are checked in that order, and only the first failure shows a toast.
 */
package la.jiangzhi.jz.ui.user;

import android.view.View;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.DefaultAppInterface;
import la.jiangzhi.jz.R;
import account.CommandService;
import la.jiangzhi.jz.crypto.Md5Utils;
import la.jiangzhi.jz.net.Command;
import la.jiangzhi.jz.f.a.account.PasswordChangeRequest;
import la.jiangzhi.jz.ui.utils.Validator;

class ChangePasswordClickListener implements View.OnClickListener
{

    final SettingsUserInputActivity activity;

    ChangePasswordClickListener(SettingsUserInputActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // The texts go into the activity's fields rather than locals, so the activity holds them
        // after the click returns.
        activity.oldPasswordText = activity.oldPasswordInput.getText()
                .toString();
        activity.newPasswordText = activity.newPasswordInput.getText()
                .toString();
        activity.repeatPasswordText = activity.repeatPasswordInput.getText()
                .toString();
        // The old and new password share one check and one toast, so the user is not told which of
        // the two failed.
        if (Validator.isValidPassword(activity.oldPasswordText) == false)
        {
            activity.getToastTip().show(R.string.error_password_length);
        }
        else if (Validator.isValidPassword(activity.newPasswordText) == false)
        {
            activity.getToastTip().show(R.string.error_password_length);
        }
        else if (activity.repeatPasswordText == null
                || activity.repeatPasswordText
                        .contentEquals(activity.newPasswordText) == false)
        {
            // The repeat must match the new password exactly. For example, "abc123" against
            // "abc124" shows error_password_diff and sends nothing.
            activity.getToastTip().show(R.string.error_password_diff);
        }
        else
        {
            activity.getProgressTip().show("");
            PasswordChangeRequest request = new PasswordChangeRequest();
            // Only the MD5 hex digests of both passwords go into the request.
            request.oldPassword = Md5Utils
                    .md5HexOfString(activity.oldPasswordText);
            request.newPassword = Md5Utils
                    .md5HexOfString(activity.newPasswordText);

            // The command service is looked up by the key "cmd" on every click, and the cast
            // assumes the app interface is a DefaultAppInterface.
            CommandService commandService = (CommandService) ((DefaultAppInterface) App
                    .getApp().getAppInterface()).getComponent("cmd");
            commandService.sendCmdSecure(Command.CMD_CHANGE_PASSWORD, request,
                    true, false, new ChangePasswordResultCallback(this));

        }
    }

}
