/*
 * Image-loader callback used by ShareImageTask. When the image file has finished loading, it
 * shares the prepared text together with the decoded bitmap through the Weibo helper. The cancel,
 * failure and start callbacks are empty, so no share happens in those cases.
 */
package la.jiangzhi.jz.ui.share2;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import la.jiangzhi.jz.ui.share.WeiboShareHelper;

class ShareImageListener implements ImageLoadingListener {
    final ShareImageTask task;
    final WeiboShareHelper helper;
    final String msg;
    ShareImageListener(ShareImageTask task,
            WeiboShareHelper helper, String msg) {
        this.task = task;
        this.helper = helper;
        this.msg = msg;
    }
    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // The bitmap is the one the loader just decoded from the path.
        helper.shareTextAndImage(msg, bitmap);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }
}
