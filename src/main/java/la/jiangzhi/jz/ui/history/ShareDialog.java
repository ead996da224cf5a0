/*
 * Share sheet for a web page that fills the page URL, title, message and image into each channel's
 * share call. The base ShareGridDialog supplies the account, the activity and the channel
 * dispatch. It calls one of the shareTo methods with the URL given to the constructor. Chat and
 * moments shares both go through sendWebpage and differ only in the type passed to the helper.
 */
package la.jiangzhi.jz.ui.history;

import android.app.Activity;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import la.jiangzhi.jz.R;
import la.jiangzhi.jz.ui.common.OnOpEventListener;
import la.jiangzhi.jz.ui.share.QqShareListener;
import la.jiangzhi.jz.ui.share.QzoneShareListener;
import la.jiangzhi.jz.ui.share.ShareGridDialog;
import la.jiangzhi.jz.ui.share.WeiboShareHelper;
import la.jiangzhi.jz.ui.share.WxNotInstalledException;
import la.jiangzhi.jz.ui.share.WxShareHelper;
import la.jiangzhi.jz.ui.share.WxTimelineUnsupportedException;

/**
 * Share sheet for a web page: the page URL is shared with the title, message and image the page
 * asked for. A null window title keeps the one set by ShareGridDialog.
 */
public class ShareDialog extends ShareGridDialog<String> {

    private String imageUrl;
    private String shareTitle;
    private String shareMsg;

    public ShareDialog(Activity activity, String url, OnOpEventListener<String> listener,
                       String windowTitle, String imageUrl, String shareTitle, String shareMsg) {
        super(activity, url, listener);
        // The image URL, title and message are kept as given and passed on unchanged to the
        // channels that use them.
        this.imageUrl = imageUrl;
        this.shareTitle = shareTitle;
        this.shareMsg = shareMsg;
        if (windowTitle != null) {
            setTitle(windowTitle);
        }
    }

    /**
     * Public wrappers that expose the base dialog's animation and positioning calls under shorter
     * names.
     */
    public void setEnterAnim(int resId) {
        setEnterAnimation(resId);
    }

    public void setExitAnim(int resId) {
        setExitAnimation(resId);
    }

    public void show(int gravity, int xOffset, int yOffset) {
        showAtPosition(gravity, xOffset, yOffset);
    }

    @Override
    protected void shareToQq(QqShareListener listener, String url) {
        // Passes the title, page URL, image URL, message and app name, in that order, to the QQ
        // helper.
        listener.shareLinkToQq(getAccount().getQq().getTencent(), activity, shareTitle, url,
                imageUrl, shareMsg, activity.getString(R.string.app_name), 0);
    }

    @Override
    protected void shareToQzone(QzoneShareListener listener, String url) {
        // Qzone takes a list of image URLs; here it holds only the page image.
        ArrayList<String> urlList = new ArrayList<>();
        urlList.add(imageUrl);
        listener.shareToQzone(getAccount().getQq().getTencent(), activity, shareTitle, shareMsg,
                urlList, url);
    }

    @Override
    protected void shareToWeixin(WxShareHelper helper, String url) {
        sendWebpage(helper, url, 1);
    }

    @Override
    protected void shareToWeixinMoments(WxShareHelper helper, String url) {
        sendWebpage(helper, url, 2);
    }

    /**
     * The thumbnail is the bundled share logo; type 1 is a chat, 2 the moments timeline.
     */
    private void sendWebpage(WxShareHelper helper, String url, int type) {
        try {
            helper.sendWebpage(getAccount().getWx().getApi(), url, shareTitle, shareMsg, ImageLoader
                    .getInstance().loadImageSync("drawable://" + R.drawable.ic_share_logo), type);
        } catch (WxNotInstalledException e) {
            // Without WeChat installed, the user is shown the download prompt instead.
            showDownloadPrompt();
        } catch (WxTimelineUnsupportedException e) {
        }
    }

    @Override
    protected void shareToWeibo(WeiboShareHelper helper, String url) {
        // Weibo gets plain text built from the title and URL by the share_url_weibo string; the
        // message and image are not sent.
        helper.shareText(activity.getString(R.string.share_url_weibo, shareTitle, url));
    }
}
