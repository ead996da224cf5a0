/*
 * Image loader callback for one message row; it reaches the row's picture view through the holder
 * it was created with.
 */
package la.jiangzhi.jz.ui.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Clears the default background of a message picture once its image arrives.
 */
class MessageImageLoadListener extends SimpleImageLoadingListener {
    final MessageViewHolder holder;

    MessageImageLoadListener(MessageListAdapter owner, MessageViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The default background stays when the load completes without a bitmap.
        if (loadedImage != null) {
            // Resource id 0 removes the background drawable, so the placeholder no longer shows
            // behind the loaded image.
            holder.picView.setBackgroundResource(0);
        }
    }
}
