/*
 * Leaves the splash for MainActivity whenever the optional-update dialog is dismissed, however it
 * was closed.
 */
package la.jiangzhi.jz.ui;

import android.content.DialogInterface;

class SplashDismissListener implements DialogInterface.OnDismissListener {
    final SplashActivity activity;
    SplashDismissListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.gotoMain();
    }
}
