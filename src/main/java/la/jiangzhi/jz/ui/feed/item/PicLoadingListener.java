/*
 * Clears the placeholder background of a UserNdFeedView row's content image once a bitmap has
 * loaded.
 */
package la.jiangzhi.jz.ui.feed.item;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import la.jiangzhi.jz.ui.feed.adapter.FeedViewHolder;

class PicLoadingListener implements ImageLoadingListener {

	/**
	 * The holder whose contentImage gets cleared, captured when the load starts.
	 */
	final FeedViewHolder holder;
	final UserNdFeedView owner;
	PicLoadingListener(UserNdFeedView owner, FeedViewHolder holder) {
		this.owner = owner;
		this.holder = holder;
	}
	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		// nothing
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// Only a non-null bitmap removes the background. On failure or cancel nothing happens, so
		// the placeholder set before loading stays visible.
		if (loadedImage != null) {
			holder.contentImage.setBackgroundResource(0);
		}
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		
	}
	
}
