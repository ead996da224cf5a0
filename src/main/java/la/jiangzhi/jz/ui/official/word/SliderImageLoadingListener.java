/*
 * Forwards each image-loading callback from one slider page to the adapter's optional
 * loadingListener, reading that field when the callback fires, so a listener set or cleared after
 * the load began is still respected. When a load completes with a bitmap, it also removes the
 * page's placeholder background.
 */
package la.jiangzhi.jz.ui.official.word;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class SliderImageLoadingListener implements ImageLoadingListener {
    final WordSliderAdapter adapter;
    final SliderViewHolder holder;

    SliderImageLoadingListener(WordSliderAdapter adapter, SliderViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        if (adapter.loadingListener != null) {
            adapter.loadingListener.onLoadingCancelled(imageUri, view);
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The placeholder background set in instantiateItem is removed only when a bitmap arrived,
        // so a null result keeps the placeholder visible.
        if (loadedImage != null) holder.image.setBackgroundResource(0);
        if (adapter.loadingListener != null) {
            adapter.loadingListener.onLoadingComplete(imageUri, view, loadedImage);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        if (adapter.loadingListener != null) {
            adapter.loadingListener.onLoadingFailed(imageUri, view, failReason);
        }
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        if (adapter.loadingListener != null) {
            adapter.loadingListener.onLoadingStarted(imageUri, view);
        }
    }
}
