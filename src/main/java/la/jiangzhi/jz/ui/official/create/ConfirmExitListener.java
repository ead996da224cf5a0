/*
 * Positive button of the leave dialog on AddInfoForApplyTopicActivity: it closes the dialog and
 * then the activity, without sending anything.
 */
package la.jiangzhi.jz.ui.official.create;

import android.content.DialogInterface;

/**
 * Leaves the page without sending the questions still typed.
 */
class ConfirmExitListener implements DialogInterface.OnClickListener {
    final AddInfoForApplyTopicActivity activity;

    ConfirmExitListener(AddInfoForApplyTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
