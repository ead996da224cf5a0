/*
 * Handles taps on the operation row. The dialog's external listener may claim the op by returning
 * true; otherwise the dialog runs it. The sheet closes after every tap either way.
 */
package la.jiangzhi.jz.ui.feed2;

import android.view.View;
import android.widget.AdapterView;

class OpItemClickListener implements AdapterView.OnItemClickListener {
    final FeedOpDialog dialog;

    OpItemClickListener(FeedOpDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        view.setSelected(true);
        int op = dialog.adapter2.getItemAt(position).getOpId();
        if (dialog.listener == null || !dialog.listener.onOpEvent(op, dialog.data)) {
            dialog.onOpSelected(op);
        }
        dialog.dismissDialog();
    }
}
