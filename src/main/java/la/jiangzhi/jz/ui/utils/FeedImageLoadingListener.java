/*
 * Image-loading listener for the report screen that hides the feed picture when loading fails.
 */
package la.jiangzhi.jz.ui.utils;

import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Hides the reported feed's picture when it cannot be loaded.
 */
class FeedImageLoadingListener extends SimpleImageLoadingListener {
    final ReportActivity activity;

    FeedImageLoadingListener(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // Every other callback keeps SimpleImageLoadingListener's empty default, so a successful
        // load leaves the picture untouched.
        activity.imgPic.setVisibility(View.GONE);
    }
}
