/*
 * Dialog button listener for the quit prompt that only dismisses the dialog, leaving the editor
 * and its content untouched.
 */
package la.jiangzhi.jz.ui.editfeed;

import android.content.DialogInterface;

/**
 * Closes the quit dialog and stays in the editor.
 */
class QuitCancelListener implements DialogInterface.OnClickListener {

    QuitCancelListener(EditLongFeedActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
