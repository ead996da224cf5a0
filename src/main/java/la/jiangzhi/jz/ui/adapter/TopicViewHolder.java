/*
 * View holder for a topic row that caches the rank, name, follow button and count views. bind
 * looks them up once and stores the holder as the view's tag, where TopicAdapter reads it back on
 * every bind.
 */
package la.jiangzhi.jz.ui.adapter;

import android.view.View;
import android.widget.TextView;

import la.jiangzhi.jz.R;

class TopicViewHolder {
	TextView rankView;
	TextView nameView;
	TextView followView;
	TextView questionView;
	
	public static TopicViewHolder bind(View view){
		TopicViewHolder holder = new TopicViewHolder();
		holder.rankView = (TextView)view.findViewById(R.id.topic_rank);
		holder.nameView = (TextView)view.findViewById(R.id.topic_name);
		holder.followView = (TextView)view.findViewById(R.id.btn_follow);
		holder.questionView = (TextView)view.findViewById(R.id.topic_question);
		view.setTag(holder);
		return holder;
	}

}
