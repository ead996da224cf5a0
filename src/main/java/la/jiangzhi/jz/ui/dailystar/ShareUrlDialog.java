/*
 * Share sheet that sends one URL to each supported platform. Each base-class hook receives the
 * shared object as Object and casts it to String before calling the matching overload. The
 * overload logs a StatService event and builds the title from share_url_title and topicName. QQ
 * and Qzone use the logo URL as the image, WeChat sends a web page with a fixed drawable, and
 * Weibo posts one line of text.
 */
package la.jiangzhi.jz.ui.dailystar;

import android.app.Activity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.stat.StatService;

import java.util.ArrayList;

import la.jiangzhi.jz.R;
import la.jiangzhi.jz.ui.common.OnOpEventListener;
import la.jiangzhi.jz.ui.share.QqShareListener;
import la.jiangzhi.jz.ui.share.QzoneShareListener;
import la.jiangzhi.jz.ui.share.ShareGridDialog;
import la.jiangzhi.jz.ui.share.ShareUrlProvider;
import la.jiangzhi.jz.ui.share.WeiboShareHelper;
import la.jiangzhi.jz.ui.share.WxNotInstalledException;
import la.jiangzhi.jz.ui.share.WxShareHelper;
import la.jiangzhi.jz.ui.share.WxTimelineUnsupportedException;

public class ShareUrlDialog extends ShareGridDialog {

    /**
     * Passed as given into every title and into the Weibo text, so it may be null or empty.
     */
    private String topicName;

    public ShareUrlDialog(Activity activity, String shareObj, OnOpEventListener<String> listener,
                          String title, String topicName) {
        super(activity, shareObj, listener);
        this.topicName = topicName;
        // A null title leaves the title to the base dialog.
        if (title != null) {
            setTitle(title);
        }
    }

    private String getLogoUrl() {
        // The URL from ShareUrlProvider serves as the image for QQ and Qzone shares.
        return ShareUrlProvider.getShareUrl(activity);
    }

    @Override
    protected void shareToQq(QqShareListener listener, Object shareObj) {
        // Each hook's cast throws ClassCastException if the share object is not a String.
        shareToQq(listener, (String) shareObj);
    }

    protected void shareToQq(QqShareListener listener, String shareObj) {
        StatService.trackCustomKVEvent(activity, "onClickUrlShareQQ", null);

        String appName = activity.getString(R.string.app_name);
        String imageUrl = getLogoUrl();
        String summary = activity.getString(R.string.share_url_summary);
        String title = activity.getString(R.string.share_url_title, topicName);
        // The QQ link uses the account's Tencent instance, with share_url_summary as the summary
        // and the app name alongside.
        listener.shareLinkToQq(getAccount().getQq().getTencent(), activity, title, shareObj,
                imageUrl,
                summary, appName, 0);
    }

    @Override
    protected void shareToQzone(QzoneShareListener listener, Object shareObj) {
        shareToQzone(listener, (String) shareObj);
    }

    protected void shareToQzone(QzoneShareListener listener, String shareObj) {
        StatService.trackCustomKVEvent(activity, "onClickUrlShareQzone", null);

        String summary = activity.getString(R.string.share_url_summary);
        String title = activity.getString(R.string.share_url_title, topicName);

        ArrayList<String> urlList = new ArrayList<>();
        // Qzone takes a list of images; only the logo URL is added.
        urlList.add(getLogoUrl());

        listener.shareToQzone(getAccount().getQq().getTencent(), activity, title, summary,
                urlList, shareObj);
    }

    @Override
    protected void shareToWeixin(WxShareHelper helper, Object shareObj) {
        shareToWeixin(helper, (String) shareObj);
    }

    protected void shareToWeixin(WxShareHelper helper, String shareObj) {
        StatService.trackCustomKVEvent(activity, "onClickUrlShareWX", null);

        String summary = activity.getString(R.string.share_url_summary);
        String title = activity.getString(R.string.share_url_title, topicName);
        try {
            // The image is loaded synchronously on the calling thread before the page is sent.
            helper.sendWebpage(getAccount().getWx().getApi(), shareObj, title, summary, ImageLoader
                    .getInstance().loadImageSync("drawable://2130837631"), 1);
        } catch (WxNotInstalledException notInstallEx) {
            // When WeChat is not installed, the user is offered a download instead; a
            // timeline-unsupported error ends the share with no feedback.
            showDownloadPrompt();
        } catch (WxTimelineUnsupportedException noSupportEx) {
        }
    }

    @Override
    protected void shareToWeibo(WeiboShareHelper helper, Object shareObj) {
        shareToWeibo(helper, (String) shareObj);
    }

    protected void shareToWeibo(WeiboShareHelper helper, String shareObj) {
        StatService.trackCustomKVEvent(activity, "onClickUrlShareWeibo", null);

        // Weibo gets a single formatted string that carries both the topic name and the share URL.
        String text = activity.getString(R.string.share_url_weibo, topicName, shareObj);
        helper.shareText(text);
    }

    @Override
    protected void shareToWeixinMoments(WxShareHelper helper, Object shareObj) {
        shareToWeixinMoments(helper, (String) shareObj);
    }

    protected void shareToWeixinMoments(WxShareHelper helper, String shareObj) {
        StatService.trackCustomKVEvent(activity, "onClickUrlShareWXT", null);

        String summary = activity.getString(R.string.share_url_summary);
        String title = activity.getString(R.string.share_url_title, topicName);
        try {
            // Same as shareToWeixin except for the event name and the final argument, which is 2
            // instead of 1.
            helper.sendWebpage(getAccount().getWx().getApi(), shareObj, title, summary, ImageLoader
                    .getInstance().loadImageSync("drawable://2130837631"), 2);
        } catch (WxNotInstalledException e) {
            showDownloadPrompt();
        } catch (WxTimelineUnsupportedException e) {

        }
    }
}
