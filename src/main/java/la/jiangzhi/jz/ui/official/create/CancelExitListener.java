/*
 * Negative button of the leave dialog on the question page; it only dismisses the dialog and keeps
 * the page and its input.
 */
package la.jiangzhi.jz.ui.official.create;

import android.content.DialogInterface;

/**
 * Stays on the page; only the dialog closes.
 */
class CancelExitListener implements DialogInterface.OnClickListener {

    CancelExitListener(AddInfoForApplyTopicActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
