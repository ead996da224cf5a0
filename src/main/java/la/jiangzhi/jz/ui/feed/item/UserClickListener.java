/*
 * Forwards a tap to the owner's user-click handling, using the entity the owner holds at that
 * moment.
 */
package la.jiangzhi.jz.ui.feed.item;

import android.view.View;

class UserClickListener implements View.OnClickListener{
    final QuestionFeedViewV2 owner;
    UserClickListener(QuestionFeedViewV2 h){
        super();
        owner = h;
    }
    @Override
    public void onClick(View v) {
        owner.onUserClick(owner.entity);
    }
}
