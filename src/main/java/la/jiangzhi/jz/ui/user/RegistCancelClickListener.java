/*
 * Cancels registration: the click sets result code 1 on RegistActivity and finishes it, which
 * hands that code back to the caller.
 */
package la.jiangzhi.jz.ui.user;

import android.view.View;

class RegistCancelClickListener implements View.OnClickListener
{
    final RegistActivity activity;

    RegistCancelClickListener(RegistActivity activity)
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
