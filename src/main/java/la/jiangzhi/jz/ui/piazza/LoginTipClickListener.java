/*
 * Click handler on the guest piazza page's login tip; LoginNavigator starts the login flow from
 * the fragment passed in.
 */
package la.jiangzhi.jz.ui.piazza;

import android.view.View;

import la.jiangzhi.jz.ui.utils.LoginNavigator;

/**
 * Sends the guest to log in; the login event then swaps in the follow page.
 */
class LoginTipClickListener implements View.OnClickListener {
	final PiazzaUnloginFragment owner;

	LoginTipClickListener(PiazzaUnloginFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		LoginNavigator.startLogin(owner);
	}
}
