/*
 * Answer row built on the inherited badge logic. It binds the asker's avatar and sets the content
 * through setAnswerText, which appends the answer-count badge unless the view is an EllipsizeText.
 * The entity and holder fields are the inherited ones; the holder is bound on first use and reused
 * after that.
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

public class QuestionFeedViewV3 extends AnswerFeedView {
	private DisplayImageOptions imageOptions;

	public QuestionFeedViewV3(Activity activity,
			DisplayImageOptions imageOptions) {
		super(activity);
		this.imageOptions = imageOptions;
		LayoutInflater.from(activity).inflate(
				R.layout.listview_item_question_feed_v3, this);
	}

	@Override
	public Handler getHandler2() {
		return getHandler();
	}

	@Override
	public View bindItem(Object o) {
		return bindFeed((FeedEntity) o);
	}

	@Override
	public View bindFeed(FeedEntity t) {
		// The inherited bindFeed returns null and sets nothing, so its result is dropped.
		super.bindFeed(t);
		this.entity = t;
		if (holder == null) {
			holder = FeedViewHolder.bind(this);
		}
		if (entity.getUser() != null && entity.getUser().getHeadPicUrl() != null
				&& entity.getUser().getHeadPicUrl().length() > 0) {
			// Same avatar rule as the other rows: the URL plus a fixed suffix, or the default head
			// image when there is no URL.
			ImageLoader.getInstance().displayImage(
					entity.getUser().getHeadPicUrl() + "?imageView2/1/w/60/h/60",
					holder.userAvatar, imageOptions);
		} else {
			holder.userAvatar.setImageResource(R.drawable.ic_head);
		}
		holder.userAvatar.setTag(entity);
		holder.userAvatar.setOnClickListener(this);
		setAnswerText(holder.contentText, entity.getContent());
		return this;
	};

	@Override
	public FeedEntity getEntity() {
		return entity;
	}

	public FeedViewHolder getHolder() {
		return holder;
	}
}
