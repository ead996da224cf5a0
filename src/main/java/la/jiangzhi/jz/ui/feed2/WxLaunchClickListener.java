/*
 * Download button of the WeChat prompt. It tries the app store page first, falls back to the
 * WeChat website when no activity handles that, and shows an error toast if neither can be opened.
 */
package la.jiangzhi.jz.ui.feed2;

import android.content.ActivityNotFoundException;
import android.view.View;

import la.jiangzhi.jz.R;
import la.jiangzhi.jz.wxapi.WeChatUtil;

class WxLaunchClickListener implements View.OnClickListener {
    final FeedOpDialog dialog;

    WxLaunchClickListener(FeedOpDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        try {
            WeChatUtil.openMarketPage(dialog.activity);
        } catch (ActivityNotFoundException e) {
            try {
                WeChatUtil.openWeixinSite(dialog.activity);
            } catch (ActivityNotFoundException e1) {
                dialog.getToastTip().show(R.string.error_activity_not_found);
            }
        }
    }
}
