/*
 * Negative button of ApplyNewTopicActivity's leave dialog; it only dismisses the dialog and leaves
 * the page as it is.
 */
package la.jiangzhi.jz.ui.official.create;

import android.content.DialogInterface;

class StayOnPageListener implements DialogInterface.OnClickListener {

    StayOnPageListener(ApplyNewTopicActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
