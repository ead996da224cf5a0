/*
 * Handles a follow request started from a user list. Failure posts message 6, with the error code
 * cast to int as arg1, to the list activity's handler. Success first marks the entity followed,
 * then posts empty message 5, then broadcasts event 11 with that entity.
 */
package la.jiangzhi.jz.ui.user.info;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.data.entity.UserEntity;
import la.jiangzhi.jz.protocol.MsgResponse;
import la.jiangzhi.jz.ui.social.FeedActionListener;

class UserFollowCallback implements FeedActionListener {

    final UserListActivity activity;
    final UserEntity entity;

    UserFollowCallback(UserListActivity activity, UserEntity entity) {
        this.activity = activity;
        this.entity = entity;
    }

    @Override
    public void onFail(long errorCode) {
        activity.getHandler().obtainMessage(6,
                ( int ) errorCode, 0).sendToTarget();
    }

    @Override
    public void onSuccess(MsgResponse response) {
        entity.setFollowed(true);
        activity.getHandler().sendEmptyMessage(5);
        App.getApp().getEventNotifyCenter().postEvent(11, entity);
    }
}
