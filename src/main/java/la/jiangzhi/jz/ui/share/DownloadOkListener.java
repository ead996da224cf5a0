/*
 * Confirm handler for the download prompt: it first opens the market page, then falls back to the
 * WeChat site, and shows a toast if neither activity can be found.
 */
package la.jiangzhi.jz.ui.share;

import android.content.ActivityNotFoundException;
import android.view.View;

import la.jiangzhi.jz.R;
import la.jiangzhi.jz.wxapi.WeChatUtil;

class DownloadOkListener implements View.OnClickListener {
	final ShareGridDialog owner;

	DownloadOkListener(ShareGridDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		try {
			WeChatUtil.openMarketPage(owner.activity);
		} catch (ActivityNotFoundException e) {
			// This is reached only when no activity can handle the market page.
			try {
				WeChatUtil.openWeixinSite(owner.activity);
			} catch (ActivityNotFoundException e2) {
				owner.getToastTip().show(R.string.error_activity_not_found);
			}
		}
	}

}
