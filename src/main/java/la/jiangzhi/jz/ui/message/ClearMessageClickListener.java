/*
 * Handles the title-bar clear button. It logs a custom stats event, then shows a two-button dialog
 * whose left button runs ClearConfirmClickListener.
 */
package la.jiangzhi.jz.ui.message;

import android.view.View;

import com.tencent.stat.StatService;

import la.jiangzhi.jz.R;
import la.jiangzhi.jz.ui.common.TwoButtonDialog;

class ClearMessageClickListener implements View.OnClickListener {

    final MessageListActivity activity;

    ClearMessageClickListener(final MessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        StatService.trackCustomKVEvent(activity, "onClickClearMsg", null);
        // Nothing is cleared here; clearing happens only when the user presses the dialog's left
        // button.
        new TwoButtonDialog(activity)
                .setMessage(R.string.msg_clear_alert)
                .setLeftButton(R.string.msg_clear, new ClearConfirmClickListener(this))
                .apply();
    }
}
