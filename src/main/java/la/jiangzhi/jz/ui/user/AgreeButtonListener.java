/*
 * Click handler for the agreement screen's button. setResult runs before finish so the result
 * reaches the activity that started this one.
 */
package la.jiangzhi.jz.ui.user;

import android.app.Activity;
import android.view.View;

/**
 * Agrees without the dialog: the caller receives RESULT_OK.
 */
class AgreeButtonListener implements View.OnClickListener
{
    final UserAgreementActivity activity;

    AgreeButtonListener(UserAgreementActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
