/*
 * Timeline counterpart of WxShareCallback. It uses the same background 100x100 thumbnail, then
 * sends with 2 as the last argument. It shows the download prompt when WeChat is missing and the
 * share error toast on cancel or failure.
 */
package la.jiangzhi.jz.ui.feed2;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import la.jiangzhi.jz.R;
import la.jiangzhi.jz.ui.share.WxNotInstalledException;
import la.jiangzhi.jz.ui.share.WxShareHelper;
import la.jiangzhi.jz.ui.share.WxTimelineUnsupportedException;
import la.jiangzhi.jz.wxapi.WeChatUtil;

class WxTimelineShareCallback implements ImageShareCallback {
    final FeedOpDialog owner;
    final WxShareHelper wxShare;

    WxTimelineShareCallback(FeedOpDialog owner, WxShareHelper wxShare) {
        this.owner = owner;
        this.wxShare = wxShare;
    }

    @Override
    public Bitmap decodeThumb(String imageUri, Bitmap bitmap) {
        // imageUri is the cached file path passed by SaveBitmapTask, not the URL.
        return WeChatUtil.extractThumbnail(imageUri, 100, 100, true);
    }

    @Override
    public void onComplete(String imageUri, String absPath, Bitmap bitmap) {
        try {
            // Unlike WxShareCallback, this does not use absPath; it looks the file up again in the
            // disk cache from imageUri, which here is the original URL that saveAndNotify
            // received.
            File file = ImageLoader.getInstance().getDiskCache().get(imageUri);
            wxShare.sendImage(owner.getAccount().getAuthAccount().getApi(), bitmap, file.getAbsolutePath(), 2);
        } catch (WxNotInstalledException e) {
            owner.showDownloadWxDialog();
        } catch (WxTimelineUnsupportedException e) {
        }
    }

    @Override
    public boolean isThumbRequired() {
        return true;
    }

    @Override
    public void onCancelled(String imageUri) {
        owner.getToastTip().show(R.string.error_share);
    }
    
    @Override
    public void onFailed(String imageUri) {
        owner.getToastTip().show(R.string.error_share);
    }
}
