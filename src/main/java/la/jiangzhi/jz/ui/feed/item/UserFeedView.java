/*
 * Feed row for a user's activity. The topic line is built from the bracketed topic plus the parent
 * content, and the content line shows text with links. The holder is bound on first use and reused
 * on rebinding.
 */
package la.jiangzhi.jz.ui.feed.item;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import la.jiangzhi.jz.R;
import la.jiangzhi.jz.data.entity.FeedEntity;
import la.jiangzhi.jz.ui.feed.adapter.FeedViewHolder;

public class UserFeedView extends BaseFeedItemView {
	private FeedEntity entity;
	private FeedViewHolder holder;

	public UserFeedView(Activity activity) {
		super(activity);
		LayoutInflater.from(activity).inflate(R.layout.listview_item_user_a_feed, this);
	}

	@Override
	public Handler getHandler2() {
		return getHandler();
	}

	@Override
	public View bindItem(Object t) {
		return bindEntity((FeedEntity) t);
	}

	public View bindEntity(FeedEntity t) {
		this.entity = t;
		View result;
		if (holder == null) {
			holder = FeedViewHolder.bind(this);
		}
		// Only the bracketed topic, if any, is clickable, and the location follows it as plain
		// text.
		String topic = t.getTopic() != null ? "「" + t.getTopic().getName() + "」" : "";
		setTextWithConditionalTopic(this.entity,
				holder.topicName, topic + t.getParentContent(), 0, topic.length(), true);

		result = this;
		String content = t.getContent();
		// When the entity has at least one image, a prefix string goes before the content; a null
		// or empty image list leaves the content as it is.
		if (t.getImages() != null && t.getImages().size() > 0) {
			String imgs = activity.getString(R.string.pic_prefix);
			content = imgs + content;
		}
		setTextWithLinks(holder.contentText, content);
		return result;
	}

	public FeedEntity getEntity() {
		return entity;
	}

}
