/*
 * Reports the result of an unfollow request to the user search screen. On failure it posts message
 * 8 with the response code in arg1. On success it clears the user's followed flag, posts message 7
 * and broadcasts event 11 with the converted user.
 */
package la.jiangzhi.jz.ui.official.search;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.protocol.MsgResponse;
import la.jiangzhi.jz.net.model.UserSummary;
import la.jiangzhi.jz.ui.social.FeedActionListener;

class UnfollowActionCallback implements FeedActionListener {

    final SearchUserListActivity activity;
    final UserSummary user;

    UnfollowActionCallback(SearchUserListActivity activity, UserSummary user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public void onFail(long rspCode) {
        activity.getHandler().obtainMessage(8, (int) rspCode, 0).sendToTarget();
    }

    @Override
    public void onSuccess(MsgResponse rsp) {
        user.followed = 0; // unfollow
        activity.getHandler().sendEmptyMessage(7);

        App.getApp().getEventNotifyCenter()
               .notifyEvent(11, activity.toUserEntity(user));
    }

}
