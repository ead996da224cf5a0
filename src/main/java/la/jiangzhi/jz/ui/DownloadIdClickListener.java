/*
 * Click listener that copies CacheUtils' download id into the splash activity, which passes it on
 * to MainActivity in gotoMain.
 */
package la.jiangzhi.jz.ui;

import android.view.View;

import la.jiangzhi.jz.ui.utils.CacheUtils;

class DownloadIdClickListener implements View.OnClickListener {
    final SplashActivity activity;
    DownloadIdClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.downloadId = CacheUtils.getDownloadId();
    }
}
