/*
 * Cancels registration in RegistOthersActivity: the click sets result code 1 and finishes the
 * activity, which returns that code to its caller.
 */
package la.jiangzhi.jz.ui.user;

import android.view.View;

class RegistOthersCancelClickListener implements View.OnClickListener
{
    final RegistOthersActivity activity;

    RegistOthersCancelClickListener(RegistOthersActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.setResult(1);
        activity.finish();
    }
}
