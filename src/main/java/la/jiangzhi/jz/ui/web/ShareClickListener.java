/*
 * Click handler that forwards to TBSWebActivity.share.
 */
package la.jiangzhi.jz.ui.web;

import android.view.View;

class ShareClickListener implements View.OnClickListener {

	final TBSWebActivity activity;

	ShareClickListener(TBSWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.share();
	}
}
