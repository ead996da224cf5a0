/*
 * Question detail row with avatar, user name, linked content and a topic label as separate views.
 * Each of these views is tagged with the entity and uses this view as its click listener. Clicks
 * on the user or the topic run the base handling first and then record a custom StatService event.
 */
package la.jiangzhi.jz.ui.feed.item;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.stat.StatService;

import la.jiangzhi.jz.AppConfig;
import la.jiangzhi.jz.R;
import la.jiangzhi.jz.data.entity.FeedEntity;
import la.jiangzhi.jz.ui.feed.adapter.FeedViewHolder;

public class QuestionFeedViewV4 extends BaseFeedItemView {
	private FeedEntity entity;
	private FeedViewHolder holder;
	private DisplayImageOptions imageOptions;

	public QuestionFeedViewV4(Activity activity,
			DisplayImageOptions imageOptions) {
		super(activity);
		this.imageOptions = imageOptions;
		LayoutInflater.from(activity).inflate(
				R.layout.listview_item_question_feed_v4, this);
	}

	@Override
	public Handler getHandler2() {
		return getHandler();
	}

	@Override
	public View bindItem(Object o) {
		return bindEntity((FeedEntity) o);
	}

	public View bindEntity(FeedEntity t) {
		this.entity = t;
		if (holder == null) {
			holder = FeedViewHolder.bind(this);
		}
		if (entity.getUser() != null && entity.getUser().getHeadPicUrl() != null
				&& entity.getUser().getHeadPicUrl().length() > 0) {
			ImageLoader.getInstance().displayImage(
					entity.getUser().getHeadPicUrl() + "?imageView2/1/w/60/h/60",
					holder.userAvatar, imageOptions);
		} else {
			holder.userAvatar.setImageResource(R.drawable.ic_head);
		}
		holder.userAvatar.setTag(entity);
		holder.userAvatar.setOnClickListener(this);
		// The name falls back to the user id in debug builds or to a placeholder string otherwise.
		// With no user the view is cleared, so a recycled row shows no stale name.
		if (entity.getUser() != null) {
			String userName = entity.getUser().getNickName();
			if (userName == null || userName.equals("")) {
				if (AppConfig.DEBUG) {
					userName = String.valueOf(entity.getUser().getId());
				} else {
					userName = activity.getString(R.string.user_unkown);
				}
			}
			holder.userName.setText(userName);
		} else {
			holder.userName.setText("");
		}
		holder.userName.setOnClickListener(this);
		holder.userName.setTag(entity);
		setTextWithLinks(holder.contentText, entity.getContent());
		// Reads the topic name directly, so this row expects every bound entity to carry a topic.
		holder.topicName.setText("「" + t.getTopic().getName() + "」");
		holder.topicName.setOnClickListener(this);
		holder.topicName.setTag(entity);
		return this;
	}

	public FeedEntity getEntity() {
		return entity;
	}

	@Override
	protected void onUserClick(FeedEntity t) {
		super.onUserClick(t);
		// The event only records the click and carries no properties.
		StatService.trackCustomKVEvent(activity, "onClickUserInQDetail", null);
	}

	@Override
	protected void onTopicClick(FeedEntity t) {
		super.onTopicClick(t);
		StatService.trackCustomKVEvent(activity, "onClickTopicInQDetail", null);
	}

}
