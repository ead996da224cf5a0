/*
 * Gives TagAdapter what it needs for the topic tags in a category row: the tag layout, the topic
 * name as text and a selector background. The prefix, suffix and click listener pass straight
 * through to TagAdapter.
 */
package la.jiangzhi.jz.ui.adapter;

import android.content.Context;
import android.view.View;

import la.jiangzhi.jz.R;
import la.jiangzhi.jz.data.entity.TopicEntity;

public class OfficialCatTopicAdapter extends TagAdapter<TopicEntity> {

    public OfficialCatTopicAdapter(Context mContext, String namePrefix,
                                   String nameSufix, View.OnClickListener listener) {
        super(mContext, namePrefix, nameSufix, listener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.listview_item_official_cat_topics;
    }

    @Override
    protected String formatText(TopicEntity topic) {
        return topic.getName();
    }


    @Override
    protected int getBackgroundId() {
        return R.drawable.topic_btn_official_cat_topics_selector;
    }
}
