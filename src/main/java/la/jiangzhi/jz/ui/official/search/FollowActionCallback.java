/*
 * Reports the result of a follow request to the user search screen. On failure it posts message 6
 * with the response code. On success it marks the user as followed, posts message 5 and broadcasts
 * event 11 with the converted user.
 */
package la.jiangzhi.jz.ui.official.search;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.protocol.MsgResponse;
import la.jiangzhi.jz.net.model.UserSummary;
import la.jiangzhi.jz.ui.social.FeedActionListener;

class FollowActionCallback implements FeedActionListener {

    final SearchUserListActivity activity;
    final UserSummary user;

    FollowActionCallback(SearchUserListActivity activity, UserSummary user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public void onFail(long rspCode) {
        // The long response code is narrowed to int so it fits in arg1.
        activity.getHandler().obtainMessage(6, (int) rspCode, 0).sendToTarget();
    }

    @Override
    public void onSuccess(MsgResponse rsp) {
        user.followed = 1; // follow.
        activity.getHandler().sendEmptyMessage(5);

        App.getApp().getEventNotifyCenter()
                .notifyEvent(11, activity.toUserEntity(user));
    }

}
