/*
 * Click handler on the about-us screen. It opens a fixed web page through an ACTION_VIEW intent
 * and lets the system pick the app that shows it. It keeps no state beyond the activity it starts
 * from.
 */
package la.jiangzhi.jz.ui.user;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class WeiboClickListener implements View.OnClickListener
{
    final SettingsAboutUsActivity activity;

    WeiboClickListener(SettingsAboutUsActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // Opens the official Weibo page in the browser.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://weibo.example"));
        activity.startActivity(intent);
    }
}
