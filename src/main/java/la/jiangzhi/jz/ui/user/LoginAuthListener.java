/*
 * Reacts to the end of a login authorization for LoginActivity, and every outcome first re-enables
 * the close button. Success marks the account as logged in and continues with doLogin. Error and
 * cancel reset the account service to status 0, mode 2 and progress 0.
 */
package la.jiangzhi.jz.ui.user;

import la.jiangzhi.jz.auth.AuthCallback;

class LoginAuthListener implements AuthCallback
{

    final LoginActivity activity;

    LoginAuthListener(final LoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSuccess()
    {
        activity.closeButton.setEnabled(true);
        // markLoggedIn runs before doLogin, so the account state is already set when that step
        // starts.
        activity.accountService.markLoggedIn();
        activity.doLogin();
    }

    @Override
    public void onError(int code)
    {
        activity.closeButton.setEnabled(true);
        // Error and cancel take the same reset, and the error code is not used.
        activity.accountService.setStatus(0);
        activity.accountService.setMode(2);
        activity.accountService.setProgress(0);
    }

    @Override
    public void onCancel()
    {
        activity.closeButton.setEnabled(true);
        activity.accountService.setStatus(0);
        activity.accountService.setMode(2);
        activity.accountService.setProgress(0);
    }
}
