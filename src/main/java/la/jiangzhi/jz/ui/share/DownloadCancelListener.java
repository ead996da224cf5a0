/*
 * Click handler for the cancel button of the download prompt that ShareGridDialog builds; it keeps
 * a reference to that dialog.
 */
package la.jiangzhi.jz.ui.share;

import android.view.View;

class DownloadCancelListener implements View.OnClickListener {
	final ShareGridDialog owner;

	DownloadCancelListener(ShareGridDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {

	}

}
