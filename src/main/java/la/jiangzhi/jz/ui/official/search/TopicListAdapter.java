/*
 * Paged list adapter that shows topics under one fixed header row. Position 0 is the header, and
 * positions 1..n map to items 0..n-1. getCount, getTopic, getItemViewType and isEnabled all apply
 * this same one-row offset. An empty list shows no header at all.
 */
package la.jiangzhi.jz.ui.official.search;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import la.jiangzhi.jz.R;
import la.jiangzhi.jz.net.model.TopicSummary;
import la.jiangzhi.jz.ui.widget.paging.PagingListAdapter;

public class TopicListAdapter extends PagingListAdapter<TopicSummary> {

    public TopicListAdapter(Context context) {
        super(context);
    }

    /**
     * Reuses a recycled topic row through its holder tag and inflates a new row only when none is
     * supplied.
     */
    private View buildTopicView(int position, View convertView, ViewGroup parent) {
        TopicViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_topic_cat, null);
            holder = TopicViewHolder.create(convertView);
        } else {
            holder = (TopicViewHolder) convertView.getTag();
        }
        
        TopicSummary topic = getTopic(position);
        // The name is wrapped in corner brackets, and both texts are parsed as HTML, so any markup
        // in them is rendered rather than shown as text.
        holder.nameView.setText(Html.fromHtml("「" + topic.topicName + "」"));
        holder.questionView.setText(Html.fromHtml(topic.question));
        return convertView;
    }
    
    private View buildHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder headerHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_search_group_head2, null);
            headerHolder = new HeaderViewHolder();
            headerHolder.title = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(headerHolder);
        } else {
            headerHolder = (HeaderViewHolder) convertView.getTag();
        }

        headerHolder.title.setText(context.getString(R.string.search_group_topic));
        return convertView;
    }
    
    public TopicSummary getTopic(int position) {
        // Example: position 3 returns items.get(2), and position 0 returns null because it is the
        // header slot.
        return position == 0 ? null : items.get(position - 1);
    }

    @Override
    public int getCount() {
        // Adds one row for the header only when there are items: 5 items give 6 rows, and 0 items
        // give 0.
        return super.getCount() > 0 ? super.getCount() + 1 : 0;
    }

    @Override
    public Object getItem(int position) {
        return getTopic(position);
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
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemViewType(position) == 0 ? buildHeaderView(position, convertView, parent) : buildTopicView(position, convertView, parent);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean isEnabled(int position) {
        // The header row cannot be clicked or selected.
        return position != 0;
    }
    
    
    
}
