/*
 * Confirm button of the clear dialog; it calls the list activity's relayoutTitleBar, which empties
 * and reloads the list.
 */
package la.jiangzhi.jz.ui.message;

import android.view.View;

class ClearConfirmClickListener implements View.OnClickListener {

    final ClearMessageClickListener parent;

    ClearConfirmClickListener(final ClearMessageClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.activity.relayoutTitleBar();
    }
}
