/*
 * Finishes a WeChat session image share. SavePicDialog has a 100x100 thumbnail decoded on a pool
 * thread, and onComplete sends it with the saved file path, passing 1 as the last argument as
 * shareWx does. A missing WeChat app brings up the download prompt; cancelled or failed downloads
 * show the share error toast.
 */
package la.jiangzhi.jz.ui.feed2;

import android.graphics.Bitmap;

import la.jiangzhi.jz.R;
import la.jiangzhi.jz.ui.share.WxNotInstalledException;
import la.jiangzhi.jz.ui.share.WxShareHelper;
import la.jiangzhi.jz.ui.share.WxTimelineUnsupportedException;
import la.jiangzhi.jz.wxapi.WeChatUtil;

class WxShareCallback implements ImageShareCallback {
    final FeedOpDialog owner;
    final WxShareHelper wxShare;

    WxShareCallback(FeedOpDialog owner, WxShareHelper wxShare) {
        this.owner = owner;
        this.wxShare = wxShare;
    }

    @Override
    public Bitmap decodeThumb(String imageUri, Bitmap bitmap) {
        // imageUri here is the cached file path that SaveBitmapTask passes in; the loader's bitmap
        // is not used.
        return WeChatUtil.extractThumbnail(imageUri, 100, 100, true);
    }

    @Override
    public void onComplete(String imageUri, String absPath, Bitmap bitmap) {
        try {
            wxShare.sendImage(owner.getAccount().getAuthAccount().getApi(), bitmap, absPath, 1);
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
