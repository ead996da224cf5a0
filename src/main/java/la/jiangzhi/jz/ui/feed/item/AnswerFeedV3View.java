/*
 * Shows one answer feed entry with avatar, content and a like count, but no name line or replies.
 * bindItem casts to FeedEntity and calls bindEntity, which binds the FeedViewHolder on first use
 * and then resets each child it touches. The avatar and like controls get this view as their click
 * listener and the entity as their tag.
 */
package la.jiangzhi.jz.ui.feed.item;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import la.jiangzhi.jz.R;
import la.jiangzhi.jz.data.entity.FeedEntity;
import la.jiangzhi.jz.ui.feed.adapter.FeedViewHolder;

public class AnswerFeedV3View extends BaseFeedItemView {

	/**
	 * Looked up once on the first bind and reused for all later entities.
	 */
	private FeedViewHolder holder;
	private DisplayImageOptions imageOptions;
	private FeedEntity entity;
	public AnswerFeedV3View(Activity context, DisplayImageOptions imageOptions) {
		super(context);
		this.imageOptions = imageOptions;
		LayoutInflater.from(context).inflate(R.layout.listview_item_anwser_feed_v3, this);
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
		// 用户照片
		if (entity.getUser() != null
				&& entity.getUser().getHeadPicUrl() != null
				&& entity.getUser().getHeadPicUrl().length() > 0) {
			ImageLoader.getInstance().displayImage(
					entity.getUser().getHeadPicUrl() + "?imageView2/1/w/60/h/60",
					holder.userAvatar, imageOptions);
		} else {
			holder.userAvatar.setImageResource(R.drawable.ic_head);
		}
		holder.userAvatar.setTag(entity);
		holder.userAvatar.setOnClickListener(this);
		
		// 内容
		String con = entity.getContent();
		if (null != entity.getImages() && entity.getImages().size() > 0) {
			// Only the size of the image list matters here: any images add the picture prefix
			// before the text, while the images themselves are not shown.
			con = activity.getString(R.string.pic_prefix) + con;
		}
		setTextWithLinks(holder.contentText, con);
		
		// 赞
		holder.likeButton.setText(String.valueOf(entity.getPraiseCount()));
		// isPraised chooses both the like icon and the count color. Both branches set both, so a
		// reused row keeps no old state.
		if (entity.isPraised()) {
			holder.likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_praise_on, 0, 0, 0);
			holder.likeButton.setTextColor(activity.getResources().getColor(R.color.feed_praise_num_on_color));
		} else {
			holder.likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_praise_off, 0, 0, 0);
			holder.likeButton.setTextColor(activity.getResources().getColor(R.color.feed_praise_num_off_color));
		}
		
		
		// The like button and its parent carry the same listener and tag, so a tap anywhere on the
		// like area reaches this view with the current entity.
		holder.likeButton.setOnClickListener(this);
		holder.likeParent.setOnClickListener(this);
		holder.likeButton.setTag(entity);
		holder.likeParent.setTag(entity);
		return this;
	}
	
	public FeedEntity getEntity() {
		return entity;
	}
}
