/*
 * Builds a standalone feed card from an entity, with avatar, one content image, author name,
 * optional topic-prefixed text, and like and reply counts. The constructor stores the listener and
 * inflates the layout before binding, because bindEntity needs the inflated children for
 * FeedViewHolder.bind. With a null entity, the card stays unbound until bindItem or bindEntity is
 * called. Each bind overwrites every child it touches and tags the clickable views with the
 * entity, with this view as their click listener.
 */
package la.jiangzhi.jz.ui.feed.item;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import la.jiangzhi.jz.AppConfig;
import la.jiangzhi.jz.R;
import la.jiangzhi.jz.data.entity.FeedEntity;
import la.jiangzhi.jz.ui.common.OnOpEventListener;
import la.jiangzhi.jz.ui.feed.adapter.FeedViewHolder;
import la.jiangzhi.jz.ui.utils.ImageOptions;

public class FeedWidgetView extends BaseFeedItemView implements View.OnClickListener {
	private FeedViewHolder holder;
	/**
	 * When true, the text starts with the topic name in corner brackets as a clickable span; when
	 * false, it is the plain content.
	 */
	private boolean showSummary = true;
	private DisplayImageOptions picOptions = ImageOptions.feedImageOptions();
	private DisplayImageOptions avatarOptions = ImageOptions.avatarOptions();
	private FeedEntity entity;
	public FeedWidgetView(Activity activity, FeedEntity entity,
			OnOpEventListener<FeedEntity> listener, boolean showSummary) {
		super(activity);
		this.showSummary = showSummary;
		this.listener = listener;
		LayoutInflater.from(this.activity).inflate(R.layout.widget_feed, this);
		if (entity != null) {
			bindEntity(entity);
		}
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
		// Binds the holder on first use and keeps it for later binds.
		FeedViewHolder h = holder == null ? holder = FeedViewHolder.bind(this) : holder;
		// 用户照片
		if (entity.getUser() != null && entity.getUser().getHeadPicUrl() != null
				&& !entity.getUser().getHeadPicUrl().equals("")) {
			ImageLoader.getInstance().displayImage(
					entity.getUser().getHeadPicUrl() + "?imageView2/1/w/60/h/60",
					h.userAvatar, avatarOptions);
		} else {
			h.userAvatar.setImageResource(R.drawable.ic_head);
		}
		h.userAvatar.setTag(entity);
		h.userAvatar.setOnClickListener(this);
		
		// 动态图片
		if (null != entity.getImages() && entity.getImages().size() > 0) {
			String url = entity.getImages().get(0);
			h.contentImage.setVisibility(View.VISIBLE);
			// Only the first image is used. The old bitmap is cleared and the placeholder
			// background set before loading, so a reused view does not keep the previous entity's
			// picture while the new one loads.
			h.contentImage.setImageBitmap(null);
			h.contentImage.setBackgroundResource(R.drawable.bg_default_l);
			// loadImage takes no target view, so the bitmap can only reach contentImage through
			// FeedImageLoadListener, which is given this view and the holder.
			ImageLoader.getInstance().loadImage(url, picOptions, new FeedImageLoadListener(this, h));
		} else {
			h.contentImage.setImageBitmap(null);
			h.contentImage.setVisibility(View.GONE);
		}
		h.contentImage.setOnClickListener(this);
		h.contentImage.setTag(entity);
		
		// 用户名
		if (entity.getUser() != null) {
			String name = entity.getUser().getNickName();
			if (name == null || name.equals("")) {
				if (AppConfig.DEBUG) {
					name = String.valueOf(entity.getUser().getId());
				} else {
					name = activity.getString(R.string.user_unkown);
				}
			}
			h.userName.setText(name);
		} else {
			h.userName.setText("");
		}
		h.userName.setOnClickListener(this);
		h.userName.setTag(entity);
		
		// 动态内容
		if (showSummary) {
			// 加摘要
			String topic = "";
			if (entity.getTopic() != null ) {
				topic = "「"+entity.getTopic().getName()+"」";
			}
			String topicPrefix = topic;
			String content = topicPrefix + entity.getContent();
			int start = 0;
			int topicLen = topicPrefix.length();
			// The span covers only the bracketed topic. Example: topic "Art" makes the prefix
			// "「Art」" of length 5, so the span is 0 to 5; with no topic, the span is 0 to 0.
			int end = start + topicLen;
			setLinkText(new DebouncedTopicClickListener(this, entity),
					h.contentText, content, start, end);
		} else {
			// 不加摘要
			h.contentText.setText(entity.getContent());
		}
		
		// 赞
		h.likeButton.setText(String.valueOf(entity.getPraiseCount()));
		if (entity.isPraised()) {
			h.likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_praise_on, 0, 0, 0);
			h.likeButton.setTextColor(activity.getResources().getColor(R.color.feed_praise_num_on_color));
		} else {
			h.likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_praise_off, 0, 0, 0);
			h.likeButton.setTextColor(activity.getResources().getColor(R.color.feed_praise_num_off_color));
		}
		
		
		// 回复分享
		h.replyButton.setText(String.valueOf(entity.getCommentCount()));
		
		
		h.likeButton.setOnClickListener(this);
		h.likeParent.setOnClickListener(this);
		h.likeButton.setTag(entity);
		h.likeParent.setTag(entity);
		
		h.replyButton.setOnClickListener(this);
		h.replyParent.setOnClickListener(this);
		h.replyButton.setTag(entity);
		h.replyParent.setTag(entity);
		return this;
	}
}
