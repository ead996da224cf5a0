/*
 * Dialog button handler that accepts the agreement. It dismisses the dialog, then returns
 * RESULT_OK and closes UserAgreementActivity. setResult must come before finish for the caller to
 * receive it.
 */
package la.jiangzhi.jz.ui.user;

import android.app.Activity;
import android.content.DialogInterface;

class AgreeDialogListener implements DialogInterface.OnClickListener
{
    final UserAgreementActivity activity;

    AgreeDialogListener(UserAgreementActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
