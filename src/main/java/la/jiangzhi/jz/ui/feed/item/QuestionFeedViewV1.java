/*
 * Question row that shows the bracketed topic followed by the question text, with the inherited
 * answer badge appended. The answer button is shown only when there are no answers. Binding stores
 * the entity, binds the view holder once and then fills the views; this view is the button's click
 * listener, with the entity as its tag.
 */
package la.jiangzhi.jz.ui.feed.item;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import la.jiangzhi.jz.R;
import la.jiangzhi.jz.data.entity.FeedEntity;
import la.jiangzhi.jz.ui.feed.adapter.FeedViewHolder;

public class QuestionFeedViewV1 extends AnswerFeedView {

	public QuestionFeedViewV1(Activity activity,
			DisplayImageOptions imageOptions) {
		super(activity);
		LayoutInflater.from(activity).inflate(
				R.layout.listview_item_question_feed_v1, this);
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
		super.bindFeed(t);
		this.entity = t;
		if (holder == null) {
			holder = FeedViewHolder.bind(this);
		}
		String topic = "";
		if (entity.getTopic() != null) {
			topic = "「" + entity.getTopic().getName() + "」";
		}
		// The clickable range is just the bracketed topic: a 4-character name gives a 6-character
		// prefix and a range of 0 to 6. With no topic the range is empty.
		setTextWithConditionalTopic(entity, holder.contentText, topic
				+ entity.getContent(), 0, 0 + topic.length(), true);
		if (t.getAnswerCount() == 0) {
			holder.answerButton.setText(R.string.feed_question_no_anwser);
			holder.answerButton.setVisibility(View.VISIBLE);
			holder.divider.setVisibility(View.VISIBLE);
		} else {
			holder.answerButton.setVisibility(View.GONE);
			holder.divider.setVisibility(View.GONE);
		}
		holder.answerButton.setOnClickListener(this);
		holder.answerButton.setTag(t);
		return this;
	}

	@Override
	public FeedEntity getEntity() {
		return entity;
	}

	public FeedViewHolder getHolder() {
		return holder;
	}
}
