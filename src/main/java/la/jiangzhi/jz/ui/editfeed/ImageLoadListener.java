/*
 * Image-loading listener for one image row. When loading finishes, the placeholder background of
 * that row's ImageView is cleared so only the picture remains.
 */
package la.jiangzhi.jz.ui.editfeed;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Drops the loading background of an image row once its picture is shown.
 */
class ImageLoadListener extends SimpleImageLoadingListener {
    final ItemViewHolder holder;

    ImageLoadListener(LongFeedContentAdapter adapter, ItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Resource 0 removes the background. Only completion is overridden, so a failed or
        // cancelled load keeps it.
        holder.imageView.setBackgroundResource(0);
    }
}
