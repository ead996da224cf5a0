/*
 * Paged list adapter for question results that puts one header row above the loaded items.
 * Positions are shifted by one. Position 0 is the header, which shows the keyword when one is set
 * and a default group title otherwise, and position n maps to item n-1. The header is disabled and
 * uses view type 0, while question rows use type 1 and render their feed text as HTML.
 */
package la.jiangzhi.jz.ui.official.search;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import la.jiangzhi.jz.R;
import la.jiangzhi.jz.net.model.FeedContent;
import la.jiangzhi.jz.ui.widget.paging.PagingListAdapter;

public class QuestionListAdapter extends PagingListAdapter<FeedContent> {

	/**
	 * Header text. Null or blank falls back to the default question group title.
	 */
	private String keyword;
	
	public QuestionListAdapter(Context context) {
		super(context);
		this.keyword = null;
	}
	
	public QuestionListAdapter(Context context, String keyword) {
		super(context);
		this.keyword = keyword;
	}
	
	/**
	 * 获取问题项View
	 */
	private View getMoreView(int position, View convertView, ViewGroup parent) {
		QuestionViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_search_question_more, null);
			holder = QuestionViewHolder.from(convertView);
		} else {
			holder = (QuestionViewHolder) convertView.getTag();
		}

		FeedContent entity = getQuestion(position);
		holder.questionText.setText(Html.fromHtml(entity.feedString));
		return convertView;
	}
	
	private View getGroupHeadView(int position, View convertView, 
			ViewGroup parent) {
		HeaderViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_search_group_head2, null);
			holder = new HeaderViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}
		//设置头部显示内容
		if (keyword != null && !keyword.trim().isEmpty()) {
			holder.title.setText(keyword);
		} else {
			holder.title.setText(context.getString(R.string.search_group_question));
		}
		return convertView;
	}

	/**
	 * 获取问题【注意，因为第一项是Group的position】
	 * @param position Adapter的ItemPosition
	 */
	public FeedContent getQuestion(int position) {
		// Example: with three items, position 1 returns items[0] and position 3 returns items[2].
		// The header at position 0 has no item and returns null.
		return position == 0 ? null : items.get(position - 1);
	}

	@Override
	public int getCount() {
		// An empty list gives zero rows, so the header never shows alone. Three items give four
		// rows.
		return super.getCount() > 0 ? super.getCount() + 1 : 0;
	}

	@Override
	public Object getItem(int position) {
		return getQuestion(position);
	}

	@Override
	public boolean isEnabled(int position) {
		// Keeps the header row from being clicked or selected.
		return position != 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return position == 0 ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int viewType = getItemViewType(position);
		if (viewType == 0) {
			return getGroupHeadView(position, convertView, parent);
		}

		return getMoreView(position, convertView, parent);
	}
}
