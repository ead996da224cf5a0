/*
 * Reacts to image loads for one pager page. A loaded bitmap clears the page's placeholder
 * background, and a decoding or out-of-memory failure falls back to the copy in the image loader's
 * disk cache.
 */
package la.jiangzhi.jz.ui.feed;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

class PicLoadListener implements ImageLoadingListener {
	final FeedPicPagerAdapter owner;
	final PicViewHolder holder;

	PicLoadListener(FeedPicPagerAdapter owner, PicViewHolder holder) {
		this.owner = owner;
		this.holder = holder;
	}

	@Override
	public void onLoadingStarted(String imageUrl, View view) {}

	@Override
	public void onLoadingComplete(String imageUrl, View view, Bitmap bitmap) {
		// A null bitmap leaves the placeholder in place.
		if (bitmap != null) {
			holder.image.setBackgroundResource(0);
		}
	}

	@Override
	public void onLoadingCancelled(String imageUrl, View view) {}

	@Override
	public void onLoadingFailed(String imageUrl, View view, FailReason failReason) {
		// fall back to loading the cached file directly when decoding fails
		if (failReason.getType() == FailReason.FailType.DECODING_ERROR
				|| failReason.getType() == FailReason.FailType.OUT_OF_MEMORY) {
			// The cache entry is looked up by the same URL the load failed on, and other failure
			// types are left alone.
			File file = ImageLoader.getInstance().getDiskCache().get(imageUrl);
			holder.image.loadImagePath(file.getAbsolutePath());
			holder.image.setBackgroundResource(0);
		}
	}
}
