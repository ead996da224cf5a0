/*
 * Image-loader callback for WordDetailHeadView's cover. Only a completed load acts, by clearing
 * the cover view's background; start, failure and cancel leave the view untouched.
 */
package la.jiangzhi.jz.ui.official.word;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Clears the cover's placeholder background once the cover picture arrives.
 */
class CoverLoadListener implements ImageLoadingListener {
    final WordDetailHeadView headView;

    CoverLoadListener(WordDetailHeadView headView) {
        this.headView = headView;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A null bitmap leaves the placeholder visible.
        if (loadedImage != null) {
            // Resource id 0 removes the background, so the placeholder no longer shows behind the
            // picture.
            headView.coverImage.setBackgroundResource(0);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
