/*
 * Finishes a Weibo share once SavePicDialog has the image, posting the bracketed topic and feed
 * content together with the downloaded bitmap; no thumbnail is needed. Cancelled or failed
 * downloads show the share error toast.
 */
package la.jiangzhi.jz.ui.feed2;

import android.graphics.Bitmap;

import la.jiangzhi.jz.R;
import la.jiangzhi.jz.data.entity.FeedEntity;
import la.jiangzhi.jz.ui.share.WeiboShareHelper;

class WeiboShareCallback implements ImageShareCallback {
    final FeedOpDialog owner;
    final WeiboShareHelper weiboShare;
    final FeedEntity entity;

    WeiboShareCallback(FeedOpDialog owner, WeiboShareHelper weiboShare, FeedEntity entity) {
        this.owner = owner;
        this.weiboShare = weiboShare;
        this.entity = entity;
    }

    @Override
    public Bitmap decodeThumb(String imageUri, Bitmap bitmap) {
        return bitmap;
    }

    @Override
    public void onComplete(String imageUri, String absPath, Bitmap bitmap) {
        // This text matches shareWeibo's text-only path, so a post reads the same with or without
        // an image.
        String text = "「" + entity.getTopic().getName() + "」" + entity.getContent();
        weiboShare.shareTextAndImage(text, bitmap);
    }

    @Override
    public boolean isThumbRequired() {
        return false;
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
