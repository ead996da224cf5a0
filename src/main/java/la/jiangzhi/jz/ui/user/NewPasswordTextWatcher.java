/*
 * Keeps FindPasswordActivity.newPassword equal to the watched field's text, updating it after each
 * change. Nothing else is triggered here, and the before and during callbacks stay empty.
 */
package la.jiangzhi.jz.ui.user;

import android.text.Editable;
import android.text.TextWatcher;

class NewPasswordTextWatcher implements TextWatcher
{

    final FindPasswordActivity activity;

    NewPasswordTextWatcher(FindPasswordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        activity.newPassword = s.toString();
    }

}
