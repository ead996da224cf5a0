/*
 * When the repeat-password field gains focus, copies the new-password text into the activity and
 * shows a length error if isValidPassword rejects it.
 */
package la.jiangzhi.jz.ui.user;

import android.view.View;

import la.jiangzhi.jz.R;
import la.jiangzhi.jz.ui.utils.Validator;

class RepeatPasswordFocusListener implements View.OnFocusChangeListener
{
    final SettingsUserInputActivity activity;

    RepeatPasswordFocusListener(SettingsUserInputActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFoucus)
    {
        if (hasFoucus) {
            activity.newPasswordText = activity.newPasswordInput.getText().toString();
            // This only warns: focus still moves to the repeat field, and losing focus triggers no
            // check.
            if (!Validator.isValidPassword(activity.newPasswordText))
                activity.getToastTip().show(R.string.error_password_length);
        }
    }
}
