/*
 * Handles the message screen's clear button in two steps. A click logs a custom statistics event
 * and shows a confirm dialog. The dialog's positive button comes back to this same object, which
 * calls DbTasks.updateSortOrder(0, 0L) and then clears page 0 of the activity's pager.
 */
package la.jiangzhi.jz.ui.message;

import android.content.DialogInterface;
import android.view.View;

import com.tencent.stat.StatService;

import la.jiangzhi.jz.R;
import la.jiangzhi.jz.data.DbTasks;
import la.jiangzhi.jz.ui.common.AlertDialogBuilder;

/**
 * The clear button asks first; confirming deletes the cached messages of the account and empties
 * the user-message page.
 */
class ClearMessageListener implements View.OnClickListener, DialogInterface.OnClickListener {

	final MessageActivity activity;

	ClearMessageListener(MessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		StatService.trackCustomKVEvent(activity, "onClickClearMsg", null);
		// The cancel button has no listener, so it only closes the dialog.
		new AlertDialogBuilder(activity)
				.setMessage(R.string.msg_clear_alert)
				.setPositiveButton(R.string.msg_clear, this)
				.setNegativeButton(R.string.cancel, null)
				.show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The store call comes before clearMessages, so the local reload there follows it.
		DbTasks.updateSortOrder(0, 0L);
		activity.pagerAdapter.getFragment(0).clearMessages();
	}
}
