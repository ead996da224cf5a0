/*
 * Shows an alert dialog with three option slots as soon as it is constructed. Callers then fill
 * slots with setOption and close the dialog with dismiss.
 */
package la.jiangzhi.jz.ui.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import la.jiangzhi.jz.R;

public class ChooseOpDialog {

    private Dialog dialog;
    private TextView[] opViews;

    public ChooseOpDialog(Context context) {
        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.window_choose_op);
        // There are exactly three slots, so setOption accepts indices 0 to 2; any other index
        // throws ArrayIndexOutOfBoundsException.
        opViews = new TextView[3];
        opViews[0] = (TextView) dialog.getWindow().findViewById(R.id.btn_op1);
        opViews[1] = (TextView) dialog.getWindow().findViewById(R.id.btn_op2);
        opViews[2] = (TextView) dialog.getWindow().findViewById(R.id.btn_op3);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setOption(int i, int icon, int label, View.OnClickListener listener) {
        TextView view = opViews[i];
        // Setting an option makes its slot visible and replaces any earlier click listener.
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(listener);
        // Zero means keep the layout's existing icon or label. A non-zero icon is drawn above the
        // text.
        if (icon != 0) {
            view.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        }
        if (label != 0) {
            view.setText(label);
        }
    }
}
