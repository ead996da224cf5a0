/*
 * Tag adapter for topic search results. It shows each topic as its name, using the topic search
 * item layout and the topic search button background.
 */
package la.jiangzhi.jz.ui.official.search;

import android.content.Context;
import android.view.View;

import la.jiangzhi.jz.R;
import la.jiangzhi.jz.net.model.TopicSummary;
import la.jiangzhi.jz.ui.adapter.TagAdapter;

public class TopicAdapter extends TagAdapter<TopicSummary> {

    public TopicAdapter(Context context, String keyword, String category, View.OnClickListener clickListener) {
        super(context, keyword, category, clickListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.listview_item_search_topic;
    }

    @Override
    protected String formatText(TopicSummary item) {
        return item.topicName;
    }

    /**
     * Empties the item list without notifying observers, so redrawing the list needs a separate
     * notifyDataSetChanged call.
     */
    @Override
    public void clear() {
        this.items.clear();
    }

    @Override
    protected int getBackgroundId() {
        return R.drawable.topic_btn_search_selector;
    }

}
