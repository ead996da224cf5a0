/*
 * After an image load finishes, sizes the row's content image so its height follows the picture's
 * aspect ratio at the measured width, then shows the bitmap. The original size is read from the
 * image loader's disk cache file. Whenever the width, the file, the bounds or the resulting height
 * is unusable, the bitmap is shown without resizing. Starting, failing and cancelling a load do
 * nothing.
 */
package la.jiangzhi.jz.ui.feed.item;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

import la.jiangzhi.jz.util.ImageBoundsUtils;
import la.jiangzhi.jz.ui.feed.adapter.FeedViewHolder;

class FeedImageLoadListener implements ImageLoadingListener {
    final FeedWidgetView feedItem;
    final FeedViewHolder holder;

    FeedImageLoadListener(FeedWidgetView feedWidgetView, FeedViewHolder feedViewHolder) {
        this.feedItem = feedWidgetView;
        this.holder = feedViewHolder;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        int imageWidth;
        int imageHeight;
        int targetWidth;
        int targetHeight;
        // Before the first layout pass the measured width is 0, so the size cannot be worked out
        // and the bitmap is shown as is.
        targetWidth = holder.contentImage.getMeasuredWidth();
        //图片资源宽已经知道了，记住比例，然后根据目标大小决定高度
        if (targetWidth <= 0) {
            holder.contentImage.setImageBitmap(loadedImage);
            if (loadedImage != null) {
                // Clearing the background removes the placeholder behind the picture, but only
                // once a bitmap has actually arrived.
                holder.contentImage.setBackgroundResource(0);
            }
            return;
        }
        // The size is read from the cached file rather than from loadedImage, so the ratio comes
        // from the file on disk.
        File cacheFile = ImageLoader.getInstance().getDiskCache().get(imageUri);
        if (cacheFile == null) {
            holder.contentImage.setImageBitmap(loadedImage);
            if (loadedImage != null) {
                holder.contentImage.setBackgroundResource(0);
            }
            return;
        }
        Rect bounds = ImageBoundsUtils.getBounds(cacheFile.getAbsolutePath());
        if (bounds.right <= 0 || bounds.bottom <= 0) {
            holder.contentImage.setImageBitmap(loadedImage);
            if (loadedImage != null) {
                holder.contentImage.setBackgroundResource(0);
            }
            return;
        }
        // The cast assumes the image sits inside a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.contentImage.getLayoutParams();
        imageWidth = bounds.right;
        imageHeight = bounds.bottom;
        // 在imageWidth：imageHeight = targetWidth：targetHeight
        float scale = ((float) targetWidth) / imageWidth;
        targetHeight = (int) (scale * imageHeight);
        if (targetHeight <= 0) {
            holder.contentImage.setImageBitmap(loadedImage);
            if (loadedImage != null) {
                holder.contentImage.setBackgroundResource(0);
            }
            return;
        }
        // Only the height changes; the width stays as the layout defines it.
        params.height = targetHeight;
        holder.contentImage.setImageBitmap(loadedImage);
        if (loadedImage != null) {
            holder.contentImage.setBackgroundResource(0);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
