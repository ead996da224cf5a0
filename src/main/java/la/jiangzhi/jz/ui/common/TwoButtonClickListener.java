/*
 * Wraps a caller's handler for a TwoButtonDialog button, so a click first dismisses the dialog and
 * then runs the handler with the clicked view.
 */
package la.jiangzhi.jz.ui.common;

import android.view.View;

/**
 * 替代默认的onClickListener
 * 
 */
class TwoButtonClickListener implements View.OnClickListener {

    final TwoButtonDialog dialog;
    private View.OnClickListener listener;

    public TwoButtonClickListener(TwoButtonDialog dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dialog.dismissDialog();
        listener.onClick(v);
    }

}
