/*
 * Flattens a combined search response into one row list with up to three sections: topics, users
 * and questions. setResults turns each non-empty section into a header row followed by content.
 * Topics and users each become a single row holding the whole list, while every question gets its
 * own row. getView picks a renderer from each row's type, and the topic and user rows reuse one
 * lazily created widget and adapter each. Clicks on views tagged with a topic or user summary land
 * in onClick, which opens that topic or profile.
 */
package la.jiangzhi.jz.ui.official.search;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import la.jiangzhi.jz.R;
import la.jiangzhi.jz.data.entity.UserEntity;
import la.jiangzhi.jz.net.model.FeedContent;
import la.jiangzhi.jz.net.model.TopicSummary;
import la.jiangzhi.jz.net.model.UserSummary;
import la.jiangzhi.jz.f.a.topic.TopicListResponse;
import la.jiangzhi.jz.ui.TipProvider;
import la.jiangzhi.jz.ui.official.word.TopicLoader;
import la.jiangzhi.jz.ui.user.UserNavigator;
import la.jiangzhi.jz.ui.utils.AvatarUtils;
import la.jiangzhi.jz.ui.widget.LineBreakAdapterView;
import la.jiangzhi.jz.ui.widget.NoScrollGridView;

public class SearchResultAdapter extends BaseAdapter implements OnClickListener {
	/**
	 * Last response passed to setResults, kept as given even when null.
	 */
	TopicListResponse results;

	/**
	 * Flat row model. Header rows have type 0 and carry their section in count: 1 topics, 2 users,
	 * 3 questions.
	 */
	private List<SectionItem> items;

	private Activity activity;
	private TipProvider host;

	/**
	 * Created once and returned for every topic row, whatever convertView holds.
	 */
	private LineBreakAdapterView lineBreakView;
	private TopicAdapter keywordAdapter;
	/**
	 * Same single-instance reuse as the topic widget, applied to the user section.
	 */
	private NoScrollGridView userGrid;
	private UserGridAdapter userGridAdapter;
	MoreActionListener clickListener;

	public SearchResultAdapter(Activity activity, TipProvider host,
			MoreActionListener listener) {
		this.activity = activity;
		this.host = host;
		this.clickListener = listener;
		items = new ArrayList<SectionItem>();
	}

	private View getGroupHeadView(int position, View convertView,
			ViewGroup parent) {
		HeaderViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.listview_item_search_group_head, null);
			holder = new HeaderViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.tv_name);
			holder.caption = (TextView) convertView.findViewById(R.id.tv_more);
			holder.root = convertView.findViewById(R.id.view_top_devider);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}

		SectionItem item = getResultItem(position);
		// A fresh listener on each bind, so the more-button reports the section of the row it now
		// shows rather than a recycled one.
		holder.caption.setOnClickListener(new MoreClickListener(this, item));
		String title = "";
		switch (item.count) {
		case 1:
			title = activity.getString(R.string.search_group_topic);
			break;
		case 2:
			title = activity.getString(R.string.search_group_user);
			break;
		case 3:
			title = activity.getString(R.string.search_group_question);
			break;
		default:
			break;
		}

		holder.title.setText(title);
		// Only the first header hides its top divider, so the list does not open with a line.
		if (position == 0) {
			holder.root.setVisibility(View.GONE);
		} else {
			holder.root.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * Get the user grid view.
	 */
	private View getUserGridView(int position, View convertView,
			ViewGroup parent) {
		if (userGrid == null) {
			userGrid = new NoScrollGridView(activity);
			userGrid.setBackgroundColor(Color.WHITE);
			userGrid.setSelector(android.R.color.transparent);
			// Two users per grid row.
			userGrid.setNumColumns(2);
		}
		if (userGridAdapter == null) {
			userGridAdapter = new UserGridAdapter(activity, this);
		}
		@SuppressWarnings("unchecked")
		List<UserSummary> users = (List<UserSummary>) getResultItem(position).data;
		userGridAdapter.setUsers(users); // 设置用户数据
		userGrid.setAdapter(userGridAdapter); // 设置适配器
		return userGrid;
	}

	/**
	 * Get the lineBreak topic view.
	 */
	private View getKeywordView(int position, View convertView, ViewGroup parent) {
		if (lineBreakView == null) {
			lineBreakView = new LineBreakAdapterView(activity);
			lineBreakView.setBackgroundColor(Color.WHITE);
		}
		if (keywordAdapter == null) {
			keywordAdapter = new TopicAdapter(activity, "「", "」", this);
		}
		@SuppressWarnings("unchecked")
		List<TopicSummary> data = (List<TopicSummary>) getResultItem(position).data;
		// Clearing before adding keeps topics from a previous search from piling up in the shared
		// adapter.
		keywordAdapter.clear();
		keywordAdapter.addItems(data);
		lineBreakView.setAdapter(keywordAdapter);
		keywordAdapter.notifyDataSetChanged();
		return lineBreakView;
	}

	private View getQuestionView(int position, View convertView,
			ViewGroup parent) {
		QuestionViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.listview_item_search_question, null);
			holder = QuestionViewHolder.from(convertView);
		} else {
			holder = (QuestionViewHolder) convertView.getTag();
		}

		// Question rows carry a single FeedContent, not a list as topic and user rows do.
		FeedContent entity = (FeedContent) getResultItem(position).data;
		holder.questionText.setText(Html.fromHtml(entity.feedString));
		return convertView;
	}

	public SectionItem getResultItem(int position) {
		return items.get(position);
	}

	public void clearItems() {
		items.clear();
		notifyDataSetChanged();
	}

	public void setResults(TopicListResponse results) {
		this.results = results;
		// Rows are rebuilt from scratch on every call. A null response leaves the list empty.
		items.clear();
		if (results != null) {
			if (results.topicList != null && results.topicList.size() > 0) {
				SectionItem groupItem = new SectionItem();
				groupItem.type = 0;
				groupItem.count = 1;
				items.add(groupItem);
				items.add(new SectionItem(1, 1,
						results.topicList));
			} else {
				// With no topics, the shared topic widget is emptied so stale topics do not
				// linger. The user branch below does the same for the grid.
				if (keywordAdapter != null) {
					keywordAdapter.clear();
				}
				if (lineBreakView != null) {
					lineBreakView.setAdapter(null);
				}
			}

			// Example: 2 topics, 0 users and 3 questions give a topic header, one topic row, a
			// question header and three question rows, six in all.
			if (results.userList != null && results.userList.size() > 0) {
				SectionItem groupItem2 = new SectionItem();
				groupItem2.type = 0;
				groupItem2.count = 2;
				items.add(groupItem2);
				items.add(new SectionItem(2, 2,
						results.userList));
			} else {
				if (userGridAdapter != null) {
					userGridAdapter.clear();
				}
				if (userGrid != null) {
					userGrid.setAdapter(null);
				}
			}

			if (results.questList != null && results.questList.size() > 0) {
				SectionItem groupItem3 = new SectionItem();
				groupItem3.type = 0;
				groupItem3.count = 3;
				items.add(groupItem3);
				for (FeedContent item : results.questList) {
					items.add(new SectionItem(3,
							3, item));
				}
			}
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getResultItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 0 group header, 1 topics, 2 users, 3 question
	 */
	@Override
	public int getItemViewType(int position) {
		return getResultItem(position).type;
	}

	@Override
	public int getViewTypeCount() {
		// Four types, matching the type values setResults assigns: 0 header, 1 topics, 2 users, 3
		// question.
		return 4;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		switch (getItemViewType(position)) {
		case 0:
			view = getGroupHeadView(position, convertView, parent);
			break;
		case 1:
			view = getKeywordView(position, convertView, parent);
			break;
		case 2:
			view = getUserGridView(position, convertView, parent);
			break;
		case 3:
			view = getQuestionView(position, convertView, parent);
			break;
		}
		return view;
	}

	@Override
	public boolean isEnabled(int position) {
		// Only question rows act as list items. Headers and the topic and user blocks are
		// disabled.
		return getItemViewType(position) == 3;
	}

	@Override
	public void onClick(View v) {
		// Dispatch depends on the clicked view's tag. A TopicSummary loads that topic with the
		// host's progress tip, a UserSummary opens that user's profile, and any other tag is
		// ignored.
		Object tag = v.getTag();
		if (tag != null && tag instanceof TopicSummary) {
			TopicSummary topic = (TopicSummary) tag;
			TopicLoader loader = new TopicLoader(activity,
					host.getProgressTip());
			loader.loadTopic(topic.topicId);
		} else if (tag != null && tag instanceof UserSummary) {
			UserSummary user = (UserSummary) tag;
			UserEntity entity = new UserEntity();
			entity.setCity(user.iconUri);
			entity.setId((long) user.userId);
			// The avatar URL is set only when userString is present; the id and iconUri are copied
			// regardless.
			if (user.userString != null) {
				entity.setAvatar(AvatarUtils.getAvatarUrl(user.userString));
			}
			UserNavigator.openUserInfo(activity, entity);
		}
	}
}
