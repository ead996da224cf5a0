/*
 * Handles a download-complete broadcast for the download whose id is stored in
 * MainActivity.sDownLoadId. When the downloaded file exists and its MD5 matches the one in
 * UpdateInfo, CacheUtils installs the update. The receiver then unregisters itself from the
 * activity.
 */
package la.jiangzhi.jz.ui;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.File;

import la.jiangzhi.jz.crypto.Md5Utils;
import la.jiangzhi.jz.util.ImageFileUtils;
import la.jiangzhi.jz.ui.utils.CacheUtils;
import la.jiangzhi.jz.ui.utils.UpdateInfo;

class DownloadCompleteReceiver extends BroadcastReceiver {
    final MainActivity activity;

    DownloadCompleteReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        long downloadId = intent.getLongExtra(
                DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        // -1 is the default when the extra is missing, so a broadcast without an id never matches.
        if (downloadId != -1 && downloadId == MainActivity.sDownLoadId) {
            File apkFile = new File(ImageFileUtils.getDownloadPath());
            if(apkFile.exists()){
                String md5 = Md5Utils.md5HexOfFile(apkFile);
                // The comparison ignores case, so hex digits in either case match; a null hash
                // skips the install.
                if(md5 != null && md5.equalsIgnoreCase(UpdateInfo.getInstance().getMd5())){
                    CacheUtils.installUpdate();
                }

                // Runs whether or not the hash matched, but only when the file exists.
                activity.unregisterReceiver(activity.downloadReceiver);
                activity.downloadReceiver = null;
            }
        }
    }
}
