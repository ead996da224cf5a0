/*
 * Shows a user's feed entry as its first image and topic-prefixed content text. bindItem casts to
 * FeedEntity and calls bindEntity, which binds the FeedViewHolder once and then resets the image
 * and text for each new entity.
 */
package la.jiangzhi.jz.ui.feed.item;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import la.jiangzhi.jz.ImageUrls;
import la.jiangzhi.jz.R;
import la.jiangzhi.jz.data.entity.FeedEntity;
import la.jiangzhi.jz.ui.feed.adapter.FeedViewHolder;

public class UserNdFeedView extends BaseFeedItemView {

	private FeedViewHolder holder;
	private DisplayImageOptions imageOptions;
	private FeedEntity entity;
	public UserNdFeedView(Activity context, DisplayImageOptions imageOptions) {
		super(context);
		this.imageOptions = imageOptions;
		LayoutInflater.from(context).inflate(R.layout.listview_item_user_nd_feed, this);
	}

	@Override
	public Handler getHandler2() {
		return getHandler();
	}

	@Override
	public View bindItem(Object obj) {
		return bindEntity((FeedEntity) obj);
	}
	
	public View bindEntity(FeedEntity entity) {
		this.entity = entity;
		FeedViewHolder holder = this.holder;
		if (holder == null) {
			holder = FeedViewHolder.bind(this);
			this.holder = holder;
		}
		if (null != entity.getImages() && entity.getImages().size() > 0) {
			String url = entity.getImages().get(0);
			holder.contentImage.setImageBitmap(null);
			holder.contentImage.setVisibility(View.VISIBLE);
			// Only the first image is shown, loaded with the crop parameter appended. The old
			// bitmap is cleared and a placeholder background set first, and PicLoadingListener
			// removes that background once the bitmap arrives.
			holder.contentImage.setBackgroundResource(R.drawable.bg_default_l);
			ImageLoader.getInstance().displayImage(url + ImageUrls.CROP_200_PARAM, holder.contentImage, imageOptions, new PicLoadingListener(this, holder));
		} else {
			holder.contentImage.setImageBitmap(null);
			holder.contentImage.setVisibility(View.GONE);
		}
		holder.contentImage.setOnClickListener(this);
		holder.contentImage.setTag(entity);
		
		// 内容
		final String topic = entity.getTopic() != null ? "「"
				+ entity.getTopic().getName() + "」" : "";
		
		// A topic adds its name in corner brackets before the content, and the range from 0 to the
		// prefix length is passed on. For topic "Art" that range is 0 to 5; with no topic it is 0
		// to 0.
		final String content = topic + entity.getContent();
		setTextWithConditionalTopic(this.entity, holder.contentText, content, 0, topic.length(), true);
		return this;
	}
	
	public FeedEntity getEntity() {
		return entity;
	}
}
