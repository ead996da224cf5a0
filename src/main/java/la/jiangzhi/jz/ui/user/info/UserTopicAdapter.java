/*
 * Lists a user's created and followed topics as grouped rows. Each non-empty group adds a header
 * row and one row that holds its whole topic list. setData rebuilds the rows, and getView uses the
 * row type to pick either a header view or one of two LineBreakAdapterViews. Each of those views
 * is created once and refilled on every call. Tapping a topic button reaches onClick, which reads
 * the TopicEntity from the clicked view's tag and loads that topic.
 */
package la.jiangzhi.jz.ui.user.info;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import la.jiangzhi.jz.R;
import la.jiangzhi.jz.data.entity.TopicEntity;
import la.jiangzhi.jz.ui.TipProvider;
import la.jiangzhi.jz.ui.official.word.TopicLoader;
import la.jiangzhi.jz.ui.widget.LineBreakAdapterView;

public class UserTopicAdapter extends BaseAdapter implements View.OnClickListener{
	
	private List<TopicGroupItem> items;
	private Activity activity;
	/**
	 * Created lazily and reused for the created-topics row in place of convertView.
	 */
	private LineBreakAdapterView createdTopicsView;
	private TopicButtonAdapter createdTopicAdapter;
	private LineBreakAdapterView followTopicsView;
	private TopicButtonAdapter followTopicAdapter;

	public UserTopicAdapter(Activity activity) {
		this.activity = activity;
		items=new ArrayList<TopicGroupItem>();
		
	}
	
	private View getHeaderView(int position, View convertView,
			ViewGroup parent){
		GroupHeaderHolder holder;
		if(convertView==null){
			convertView=LayoutInflater.from(activity).inflate(R.layout.listview_item_user_topic_group_head, null);
			holder=new GroupHeaderHolder();
			holder.nameView=(TextView)convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		}else{
			holder=(GroupHeaderHolder)convertView.getTag();
		}
		
		// The header text follows the row type: 0 for created topics, 2 for followed topics.
		switch(getItemViewType(position)){
		case 0:
			holder.nameView.setText(R.string.user_create_topic);
			break;
		case 2:
			holder.nameView.setText(R.string.user_foloow_topic);
			break;
		}
		
		return convertView;
	}
	
	@SuppressWarnings("unchecked")
	private View getFollowTopicsView(int position, View convertView,
			ViewGroup parent){
		// convertView is ignored; setData adds at most one followed-topics row, so one shared view
		// serves it.
		if(followTopicsView==null){
			followTopicsView=new LineBreakAdapterView(activity);
			if(followTopicAdapter==null)
				followTopicAdapter=new TopicButtonAdapter(activity, "","",this);
			followTopicsView.setAdapter(followTopicAdapter);
		}
		// Cleared and refilled on every getView so it always shows the current row's list.
		followTopicAdapter.clear();
		followTopicAdapter.addItems((List<TopicEntity>)getRow(position).data);
		followTopicAdapter.notifyDataSetChanged();
		
		return followTopicsView;
	}
	
	@SuppressWarnings("unchecked")
	private View getCreatedTopicsView(int position, View convertView,
			ViewGroup parent){
		
		if(createdTopicsView==null){
			createdTopicsView=new LineBreakAdapterView(activity);
			if(createdTopicAdapter==null)
				createdTopicAdapter=new TopicButtonAdapter(activity, "","",this);
			createdTopicsView.setAdapter(createdTopicAdapter);
		}
		createdTopicAdapter.clear();
		createdTopicAdapter.addItems((List<TopicEntity>)getRow(position).data);
		createdTopicAdapter.notifyDataSetChanged();
		
		return createdTopicsView;
	}
	

	public TopicGroupItem getRow(int position) {
		return this.items.get(position);
	}
	
	// Row types: 0 created header, 1 created topics, 2 followed header, 3 followed topics
	public void setData(List<TopicEntity> followedTopics,List<TopicEntity> createdTopics){
		// Example: empty created topics and followed topics [t1, t2] give rows [type 2 header,
		// type 3 list]. Both null gives no rows.
		items.clear();
		if(createdTopics!=null && !createdTopics.isEmpty()){
			items.add(new TopicGroupItem(
					0,
					null));
			items.add(new TopicGroupItem(
					1, 
					createdTopics));
		}
		
		if(followedTopics!=null && !followedTopics.isEmpty()){
			items.add(new TopicGroupItem(
					2,
					null));
			items.add(new TopicGroupItem(
					3, 
					followedTopics));
		}
		
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getRow(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change whenever setData reorders the rows.
		return position;
	}
	
	@Override
	public int getViewTypeCount() {
		// Matches the four row types, 0 to 3, that setData produces.
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		return getRow(position).type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view=null;
		switch(getItemViewType(position)){
		case 0:
		case 2:
			view=getHeaderView(position, convertView, parent);
			break;
		case 1:
			view=getCreatedTopicsView(position, convertView, parent);
			break;
		case 3:
			view=getFollowTopicsView(position, convertView, parent);
			break;
		}
		return view;
	}

	@Override
	public boolean isEnabled(int position) {
		// Rows themselves are not selectable; taps are handled by the topic buttons inside them.
		return false;
	}


	@Override
	public void onClick(View v) {
		TopicEntity entity=(TopicEntity)v.getTag();
		// The activity is cast to TipProvider, and its progress tip is handed to the loader.
		TopicLoader topicLoader=new TopicLoader(activity,((TipProvider)activity).getProgressTip());
		topicLoader.loadTopic(entity.getId());
	}
	

}
