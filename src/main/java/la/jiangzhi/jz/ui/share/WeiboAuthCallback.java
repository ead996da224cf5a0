package la.jiangzhi.jz.ui.share;

import la.jiangzhi.jz.auth.AuthCallback;

/**
 * Login callback for the Weibo path: on success it calls the owning dialog's shareWeibo with the
 * stored data, while onError and onCancel are empty.
 */
class WeiboAuthCallback implements AuthCallback {
	final BaseShareDialog owner;

	final Object data;

	/**
	 * Data is held as Object and passed to the owner's shareWeibo through the raw owner type.
	 */
	WeiboAuthCallback(BaseShareDialog owner, Object data) {
		this.owner = owner;
		this.data = data;
	}

	@Override
	public void onSuccess() {
		owner.shareWeibo(data);
	}

	@Override
	public void onError(int errorCode) {

	}

	@Override
	public void onCancel() {

	}

}
