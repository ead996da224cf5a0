/*
 * Paged list adapter for topic references, each pairing a topic with an optional feed entry. A
 * listType of 0 selects the hot layout and shows a rank badge: drawables ic_1 to ic_3 for the
 * first three positions, then a colored numbered badge. Any other type uses the category layout
 * and leaves the rank view as inflated. Every row shows the topic name and, when present, the feed
 * content as its subtitle.
 */
package la.jiangzhi.jz.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import la.jiangzhi.jz.R;
import la.jiangzhi.jz.data.entity.FeedTopicRef;
import la.jiangzhi.jz.ui.widget.paging.PagingListAdapter;

public class TopicRankAdapter extends PagingListAdapter<FeedTopicRef>{
	/**
	 * Set in the constructor; 0 is the only value the code treats specially.
	 */
	private int listType = -1;
	/**
	 * Allocated only when listType is 0, which is also the only case that indexes it.
	 */
	private int[] rankIcons;
	
	public TopicRankAdapter(Context context, int listType){
		super(context);
		this.listType = listType;
		if(listType == 0){
			rankIcons = new int[3];
			rankIcons[0] = R.drawable.ic_1;
			rankIcons[1] = R.drawable.ic_2;
			rankIcons[2] = R.drawable.ic_3;
		}		
	}
	
	public FeedTopicRef getTopic(int i){
		return items.get(i);
	}
	
	@Override
	public Object getItem(int i) {
		return getTopic(i);
	}

	@Override
	public long getItemId(int i) {
		// Row ids are the wrapped topic's id, not the position.
		return items.get(i).getTopic().getId();
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		TopicRankHolder topicRank;
		// Both branches fill the same three holder views and differ only in the layout they
		// inflate.
		if(view == null){
			if(listType == 0){
				view = LayoutInflater.from(context).inflate(R.layout.listview_item_topic_hot, null);
				topicRank = new TopicRankHolder(this);
				topicRank.rankView = (TextView)view.findViewById(R.id.topic_rank);
				topicRank.nameView = (TextView)view.findViewById(R.id.topic_name);
				topicRank.questionView = (TextView)view.findViewById(R.id.topic_question);
				view.setTag(topicRank);				
			}else{
				view = LayoutInflater.from(context).inflate(R.layout.listview_item_topic_cat, null);
				topicRank = new TopicRankHolder(this);
				topicRank.rankView = (TextView)view.findViewById(R.id.topic_rank);
				topicRank.nameView = (TextView)view.findViewById(R.id.topic_name);
				topicRank.questionView = (TextView)view.findViewById(R.id.topic_question);
				view.setTag(topicRank);
			}
			
		}		
		topicRank = (TopicRankHolder)view.getTag();
		FeedTopicRef topic = getTopic(i);
		
		if(listType == 0){
			topicRank.rankView.setVisibility(View.VISIBLE);
			// For example, position 2 shows ic_3 with empty text, while position 5 gets the rank
			// color as its background and the text "6".
			if(i < 3){
				topicRank.rankView.setBackgroundResource(rankIcons[i]);
				topicRank.rankView.setText("");
			}else{
				topicRank.rankView.setBackgroundColor(context.getResources().getColor(R.color.topic_rank_bg_color));
				topicRank.rankView.setText(String.valueOf(i+1));
			}			
		}
		
		topicRank.nameView.setText(topic.getTopic().getName());
		// A missing feed clears the subtitle, so a recycled row does not keep an earlier topic's
		// content.
		if(topic.getFeed() != null){
			topicRank.questionView.setText(topic.getFeed().getContent());
		}else{
			topicRank.questionView.setText("");
		}		
		return view;
	}

}
