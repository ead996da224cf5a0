/*
 * On each click, starts a download through CacheUtils and stores the returned id in the static
 * MainActivity.sDownLoadId, replacing any id stored before.
 */
package la.jiangzhi.jz.ui.user;

import android.view.View;

import la.jiangzhi.jz.ui.MainActivity;
import la.jiangzhi.jz.ui.utils.CacheUtils;

class DownloadIdClickListener implements View.OnClickListener
{
    final SettingsActivity activity;
    
    DownloadIdClickListener(SettingsActivity activity)
    {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        MainActivity.sDownLoadId = CacheUtils.startDownload();
    }
}
