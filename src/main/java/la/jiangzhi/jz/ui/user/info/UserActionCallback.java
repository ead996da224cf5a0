/*
 * Reports the outcome of an action on a user to UserListActivity's handler. A failure sends
 * message 8 with the id narrowed to int in arg1. A success clears the entity's verified flag,
 * sends message 7 and broadcasts event 11 with that entity.
 */
package la.jiangzhi.jz.ui.user.info;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.data.entity.UserEntity;
import la.jiangzhi.jz.protocol.MsgResponse;
import la.jiangzhi.jz.ui.social.FeedActionListener;

class UserActionCallback implements FeedActionListener {
	
	final UserEntity entity;
	final UserListActivity activity;
	
	UserActionCallback(UserListActivity activity,UserEntity entity){
		this.activity=activity;
		this.entity=entity;
	}

	@Override
	public void onFail(long id) {
		activity.getHandler().obtainMessage(8, (int)id, 0).sendToTarget();
	}

	@Override
	public void onSuccess(MsgResponse msgResponse) {
		entity.setVerified(false);
		activity.getHandler().sendEmptyMessage(7);
		
		App.getApp().getEventNotifyCenter()
			.notifyEvent(11, entity);
	}
	
}
