/*
 * Click handler for the topic span. When enabled, it offers event 204 with the owner's current
 * entity to the owner's listener, and opens the topic itself only if that call returns false. When
 * disabled, it ignores clicks.
 */
package la.jiangzhi.jz.ui.feed.item;

import android.view.View;

class OpClickListener implements View.OnClickListener {
    final AnswerFeedView owner;
    final boolean enable;
    OpClickListener(AnswerFeedView h, boolean enable){
        owner = h;
        this.enable = enable;
    }

    @Override
    public void onClick(View v) {
        if(enable){
            boolean consumed = false;
            if(owner.listener!=null){
                consumed = owner.listener.onOpEvent(204, owner.entity);
            }
            if(!consumed)
                BaseFeedItemView.openTopic(owner.activity, owner.entity);
        }
    }
}
