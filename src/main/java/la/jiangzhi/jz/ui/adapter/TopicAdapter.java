/*
 * Paged list adapter that shows topics with a rank badge, a name, a member count and a follow
 * toggle. getView inflates each row once and reuses its TopicViewHolder, then fills in the rank,
 * name, count and follow state. The follow button gets a new FollowClickListener, which reports
 * taps to the FollowListener set through setListener. When built with topRanked, the first three
 * positions use the drawables ic_1 to ic_3 in place of numbers.
 */
package la.jiangzhi.jz.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import la.jiangzhi.jz.R;
import la.jiangzhi.jz.data.entity.TopicEntity;
import la.jiangzhi.jz.util.NumberUtils;
import la.jiangzhi.jz.ui.widget.paging.PagingListAdapter;

public class TopicAdapter extends PagingListAdapter<TopicEntity>{
	private boolean topRanked = false;
	/**
	 * Allocated only when topRanked is set, and indexed only for positions 0 to 2.
	 */
	private int[] rankIcons;
	FollowListener listener;
	public TopicAdapter(Context context, boolean topRanked){
		super(context);
		this.topRanked = topRanked;
		if(topRanked){
			rankIcons = new int[3];
			rankIcons[0] = R.drawable.ic_1;
			rankIcons[1] = R.drawable.ic_2;
			rankIcons[2] = R.drawable.ic_3;
		}		
	}
	
	public TopicEntity getTopic(int i){
		return items.get(i);
	}
	
	public void setListener(FollowListener listener){
		this.listener = listener;
	}

	@Override
	public int getCount() {		
		return items.size();
	}

	@Override
	public Object getItem(int i) {		
		return getTopic(i);
	}

	@Override
	public long getItemId(int i) {
		// Row ids are the topic's own id rather than its position.
		return getTopic(i).getId();
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {				
		if(view == null){
			view = LayoutInflater.from(context).inflate(R.layout.listview_item_topic, null);
			// bind stores the holder as the view's tag, and the next line reads it back for fresh
			// and recycled rows alike.
			TopicViewHolder.bind(view);
		}		
		TopicViewHolder topicView = (TopicViewHolder)view.getTag();
		TopicEntity topic = getTopic(i);
		// For example, with topRanked, position 1 shows ic_2 with empty text, while position 3
		// shows the plain rank background with the text "4".
		if(i < 3 && topRanked){
			topicView.rankView.setBackgroundResource(rankIcons[i]);
			topicView.rankView.setText("");
		}else{
			topicView.rankView.setBackgroundResource(R.drawable.bg_topic_rank);
			topicView.rankView.setText(String.valueOf(i+1));
		}
		topicView.nameView.setText("「"+ topic.getName() +"」");
		String question;
		// Counts above 1000 go through NumberUtils.formatCount; 1000 and below are shown as the
		// raw integer.
		if(topic.getMemberCount() > 1000)
			question = NumberUtils.formatCount((float)topic.getMemberCount());
		else
			question = String.valueOf(topic.getMemberCount());
		topicView.questionView.setText(context.getString(R.string.topic_follow_num, question));
		
		// The follow state comes from isHot; it sets the button's label, icon and color, and
		// decides whether a tap unfollows or follows.
		boolean following = topic.isHot();
		if(following){
			topicView.followView.setText(R.string.topic_op_unfollow);	
			topicView.followView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_follow_on, 0, 0);
			topicView.followView.setTextColor(context.getResources().getColor(R.color.topic_follow_color));
		}else{
			topicView.followView.setText(R.string.topic_op_follow);
			topicView.followView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_follow_off, 0, 0);
			topicView.followView.setTextColor(context.getResources().getColor(R.color.topic_unfollow_color));
		}
		// A new listener on each bind captures this row's topic and state, so a recycled row never
		// reports the topic it showed before.
		topicView.followView.setOnClickListener(new FollowClickListener(this, following, topic));
		return view;
	}

}
