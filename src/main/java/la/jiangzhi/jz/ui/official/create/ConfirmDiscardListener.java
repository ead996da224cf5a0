/*
 * Positive button of ApplyNewTopicActivity's discard dialog.
 */
package la.jiangzhi.jz.ui.official.create;

import android.content.DialogInterface;

/**
 * Drops the unsent application and closes the page.
 */
class ConfirmDiscardListener implements DialogInterface.OnClickListener {
    final ApplyNewTopicActivity activity;

    ConfirmDiscardListener(ApplyNewTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed first, and then the activity finishes without saving what was
        // entered.
        dialog.dismiss();
        activity.finish();
    }
}
