package la.jiangzhi.jz.ui.official.create;

import android.content.DialogInterface;

/**
 * Stays on the page; only the dialog closes.
 */
class CancelExitListener implements DialogInterface.OnClickListener {
    final AddInfoForApplyTopicActivity activity;

    CancelExitListener(AddInfoForApplyTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
