/*
 * Forwards start, finish and cancel to an optional listener, skipping a null one; only onStart
 * also fires app event 4.
 */
package account;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.auth.AuthListener;

class AuthCallbackWrapper implements AuthListener {
	private AuthListener delegate;

	public AuthCallbackWrapper(AuthListener delegate) {
		this.delegate = delegate;
	}

	@Override
	public void onStart() {
		if (delegate != null)
			delegate.onStart();
		App.getApp().getEventNotifyCenter().notifyEvent(4);
	}

	@Override
	public void onFinish() {
		if (delegate != null)
			delegate.onFinish();
	}

	@Override
	public void onCancel() {
		if (delegate != null)
			delegate.onCancel();
	}
}
