/*
 * Dialog button listener for the quit prompt's confirm button.
 */
package la.jiangzhi.jz.ui.editfeed;

import android.content.DialogInterface;

/**
 * Leaves the editor, dropping what was written.
 */
class QuitConfirmListener implements DialogInterface.OnClickListener {
    final EditLongFeedActivity activity;

    QuitConfirmListener(EditLongFeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before finish so it is not left attached to the closing
        // activity's window.
        dialog.dismiss();
        activity.finish();
    }
}
