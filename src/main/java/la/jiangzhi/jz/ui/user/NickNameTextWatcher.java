/*
 * Watches the nickname field of RegistOthersActivity and copies each edit into activity.nickName.
 * It warns when the text hits the length limit and drops any registered result receiver. Only
 * afterTextChanged does any work.
 */
package la.jiangzhi.jz.ui.user;

import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.R;

class NickNameTextWatcher implements TextWatcher
{

    final RegistOthersActivity activity;

    NickNameTextWatcher(RegistOthersActivity activity)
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
        activity.nickName = s.toString();
        // The toast fires only at exactly 20 characters: the 20th typed character shows it, while
        // 19 or 21 do not.
        if (activity.nickName != null && activity.nickName.length() == 20)
        {
            activity.getToastTip().show(R.string.error_nick_name_length);
        }
        // Any nickname change unregisters the activity's receiver from LocalBroadcastManager and
        // nulls the field. Its broadcasts stop until a new receiver is registered.
        if (activity.resultReceiver != null)
        {
            LocalBroadcastManager.getInstance(App.getApp())
                    .unregisterReceiver(activity.resultReceiver);
            activity.resultReceiver = null;
        }
    }

}
