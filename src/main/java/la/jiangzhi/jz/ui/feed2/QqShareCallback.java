/*
 * Finishes a QQ image share once SavePicDialog has downloaded the image. The saved file path is
 * sent to QQ, with the app name passed as title. A missing file, a cancelled download or a failed
 * one each show the share error toast.
 */
package la.jiangzhi.jz.ui.feed2;

import android.graphics.Bitmap;

import java.io.File;

import la.jiangzhi.jz.R;
import la.jiangzhi.jz.ui.share.QqShareListener;

class QqShareCallback implements ImageShareCallback {
    final FeedOpDialog owner;
    final QqShareListener qqShare;
    final String title;

    QqShareCallback(FeedOpDialog owner, QqShareListener qqShare, String title) {
        this.owner = owner;
        this.qqShare = qqShare;
        this.title = title;
    }

    /**
     * No thumbnail is needed here (isThumbRequired is false), so the bitmap passes through
     * unchanged.
     */
    @Override
    public Bitmap decodeThumb(String imageUri, Bitmap bitmap) {
        return bitmap;
    }

    @Override
    public void onComplete(String imageUri, String absPath, Bitmap bitmap) {
        File file = new File(absPath);
        // The file is checked before sharing; if it is gone, the user sees the share error toast
        // instead.
        if (file.exists()) {
            qqShare.shareImageToQq(owner.getAccount().getQqAccount().getTencent(), owner.activity, absPath, title, 0);
        } else {
            owner.getToastTip().show(R.string.error_share);
        }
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
