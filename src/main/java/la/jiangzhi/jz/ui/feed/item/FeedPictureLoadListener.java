/*
 * Removes the placeholder background from the row's content image once a bitmap has loaded,
 * leaving the layout size unchanged. The other load callbacks do nothing, so on failure or cancel
 * the placeholder stays.
 */
package la.jiangzhi.jz.ui.feed.item;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import la.jiangzhi.jz.ui.feed.adapter.FeedViewHolder;

class FeedPictureLoadListener implements ImageLoadingListener {
    final FeedItemView feedItem;
    final FeedViewHolder holder;

    FeedPictureLoadListener(FeedItemView feedItemView, FeedViewHolder feedViewHolder) {
        this.feedItem = feedItemView;
        this.holder = feedViewHolder;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view,
                                FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A null bitmap leaves the bg_default_l placeholder from bindEntity in place.
        if (loadedImage != null) {
            holder.contentImage.setBackgroundResource(0);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
