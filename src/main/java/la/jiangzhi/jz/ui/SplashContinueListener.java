/*
 * Confirm listener of the forced-update dialog. It stores CacheUtils' download id in the splash
 * activity, then leaves for MainActivity, which receives that id.
 */
package la.jiangzhi.jz.ui;

import android.view.View;

import la.jiangzhi.jz.ui.utils.CacheUtils;

class SplashContinueListener implements View.OnClickListener {
    final SplashActivity activity;
    SplashContinueListener(SplashActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.downloadId = CacheUtils.getDownloadId();
        activity.gotoMain();
    }
}
