/*
 * Opens the topic of whatever entity its owner holds at click time, so a rebound row opens its new
 * topic.
 */
package la.jiangzhi.jz.ui.feed.item;

import android.view.View;

class QuestionClickListener implements View.OnClickListener{
    final QuestionFeedViewV2 owner;
    QuestionClickListener(QuestionFeedViewV2 h){
        super();
        owner = h;
    }
    @Override
    public void onClick(View v) {
        BaseFeedItemView.openTopic(owner.activity, owner.entity);
    }
}
