/*
 * Shows a user's feed entry as text only: the content, prefixed by the topic name in corner
 * brackets when there is a topic. bindItem casts to FeedEntity and calls bindEntity, which binds
 * the FeedViewHolder on first use and reuses it afterwards.
 */
package la.jiangzhi.jz.ui.feed.item;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import la.jiangzhi.jz.R;
import la.jiangzhi.jz.data.entity.FeedEntity;
import la.jiangzhi.jz.ui.feed.adapter.FeedViewHolder;

public class UserQFeedView extends BaseFeedItemView {

	private FeedViewHolder holder;
	private FeedEntity entity;
	public UserQFeedView(Activity context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.listview_item_user_q_feed, this);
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
		
		// 内容
		final String topic = entity.getTopic() != null ? "「"
				+ entity.getTopic().getName() + "」" : "";
		
		final String content = topic + entity.getContent();
		// The range 0 to topic.length() marks the bracketed prefix. With no topic the range is
		// empty, 0 to 0.
		setTextWithConditionalTopic(this.entity, holder.contentText, content, 0, topic.length(), true);
		return this;
	}
	
	public FeedEntity getEntity() {
		return entity;
	}
}
