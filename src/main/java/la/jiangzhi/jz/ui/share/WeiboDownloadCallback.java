package la.jiangzhi.jz.ui.share;

import com.sina.weibo.sdk.api.share.IWeiboDownloadListener;

/**
 * Download listener that WeiboShareHelper registers when the Weibo client is missing; it keeps a
 * reference to that helper.
 */
class WeiboDownloadCallback implements IWeiboDownloadListener {
	final WeiboShareHelper owner;

	WeiboDownloadCallback(WeiboShareHelper owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel() {

	}
}
