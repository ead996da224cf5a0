/*
 * Shows one answer feed entry with avatar, a header line linking the author and the answered item,
 * the content, like and reply counts, and a list of comments. bindItem casts to FeedEntity and
 * calls bindEntity, which binds the FeedViewHolder once on first use. After that, each bind
 * rewrites every child it touches, so a reused row keeps nothing from its previous entity. The
 * ViewRecycler given at construction is handed to FeedItemView.bindComments, so rows that share it
 * can reuse comment views.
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
import la.jiangzhi.jz.ui.feed.adapter.FeedViewHolder;

public class AnswerFeedV2View extends BaseFeedItemView {

	private FeedViewHolder holder;
	/**
	 * Shared pool of comment views; this class only passes it on to FeedItemView.bindComments.
	 */
	private ViewRecycler recycler;
	private DisplayImageOptions imageOptions;
	private FeedEntity entity;
	public AnswerFeedV2View(Activity context, DisplayImageOptions imageOptions, ViewRecycler recycler) {
		super(context);
		this.imageOptions = imageOptions;
		this.recycler = recycler;
		LayoutInflater.from(context).inflate(R.layout.listview_item_anwser_feed_v2, this);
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
		
		// 用户名
		String name = "";
		if (entity.getUser() != null) {
			name = entity.getUser().getNickName();
			// A null or empty nickname shows the user id when AppConfig.DEBUG is set and the
			// unknown-user string otherwise. With no user at all, the name stays empty.
			if (name == null || name.equals("")) {
				if (AppConfig.DEBUG) {
					name = String.valueOf(entity.getUser().getId());
				} else {
					name = activity.getString(R.string.user_unkown);
				}
			}
		}
		String location = "";
		if (entity.getParentContent() != null) {
			location = entity.getParentContent();
		}
		final String text = activity.getString(R.string.user_action_anwser, name, location);
		final int nameLength = name.length();
		// The location span starts three characters past the name, so the user_action_anwser text
		// must place exactly three characters between its two arguments. Example: name "Amy" gives
		// the name span 0 to 3, and location "Q1" then gives the span 6 to 8.
		final int locIdx = nameLength + 3;
		final int locEndLength = locIdx + location.length();
		// Clicks on the name span go to EntityClickListener, and clicks on the location span go to
		// EntityActionListener.
		setTwoClickableSpans(activity, holder.userName, text, 0, nameLength, new EntityClickListener(this, entity), locIdx, locEndLength, new EntityActionListener(this, entity));
		
		// 内容
		String con = entity.getContent();
		if (null != entity.getImages() && entity.getImages().size() > 0) {
			con = activity.getString(R.string.pic_prefix) + con;
		}
		setTextWithLinks(holder.contentText, con);
		
		// 赞
		holder.likeButton.setText(String.valueOf(entity.getPraiseCount()));
		if (entity.isPraised()) {
			holder.likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_praise_on, 0, 0, 0);
			holder.likeButton.setTextColor(activity.getResources().getColor(R.color.feed_praise_num_on_color));
		} else {
			holder.likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_praise_off, 0, 0, 0);
			holder.likeButton.setTextColor(activity.getResources().getColor(R.color.feed_praise_num_off_color));
		}
		holder.replyButton.setText(String.valueOf(entity.getCommentCount()));
		
		holder.likeButton.setOnClickListener(this);
		holder.likeParent.setOnClickListener(this);
		holder.likeButton.setTag(entity);
		holder.likeParent.setTag(entity);
		
		holder.replyButton.setOnClickListener(this);
		holder.replyParent.setOnClickListener(this);
		holder.replyButton.setTag(entity);
		holder.replyParent.setTag(entity);
		holder.moreButton.setOnClickListener(this);
		holder.moreButton.setTag(entity);
		
		// Comments are bound only when the count is positive. Otherwise the container is hidden,
		// so a reused row shows none of its old replies.
		if (entity.getCommentCount() > 0) {
			holder.repliesContainer.setVisibility(View.VISIBLE);
			FeedItemView.bindComments(activity, entity, holder, recycler);
		} else {
			holder.repliesContainer.setVisibility(View.GONE);
		}
		
		return this;
	}
	
	public FeedEntity getEntity() {
		return entity;
	}
	
	public FeedViewHolder getHolder() {
		return holder;
	}
}
