/*
 * Dialog button handler that works as the counterpart of AgreeDialogListener. It dismisses the
 * dialog before finishing UserAgreementActivity, and it sets the result first so the result
 * reaches the caller.
 */
package la.jiangzhi.jz.ui.user;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Refusing closes the agreement with RESULT_CANCELED for the caller.
 */
class RefuseDialogListener implements DialogInterface.OnClickListener
{
    final UserAgreementActivity activity;

    RefuseDialogListener(UserAgreementActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
