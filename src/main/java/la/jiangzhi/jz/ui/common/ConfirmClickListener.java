/*
 * Wraps a caller's confirm handler so that a click first dismisses the MessageDialog and then runs
 * the handler with the clicked view.
 */
package la.jiangzhi.jz.ui.common;

import android.view.View;

/**
 * 替代默认的confirm onClickListener
 * 
 */
class ConfirmClickListener implements View.OnClickListener {

    final MessageDialog dialog;
    private View.OnClickListener listener;

    public ConfirmClickListener(MessageDialog dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes first, so the handler always runs with the dialog already closed.
        dialog.dismissDialog();
        listener.onClick(v);
    }

}
