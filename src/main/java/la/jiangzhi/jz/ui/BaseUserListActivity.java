/*
 * Base activity that listens on the app's event center from onCreate until onDestroy. It passes
 * each user the event carries to onUserLoaded, which subclasses override, and ignores events that
 * arrive while the activity is finishing.
 */
package la.jiangzhi.jz.ui;

import android.os.Bundle;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.event.EventNotifyListener;
import la.jiangzhi.jz.data.entity.UserEntity;

public class BaseUserListActivity extends BaseActivity implements EventNotifyListener{
	// event 11 carries a loaded UserEntity
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.getApp().getEventNotifyCenter().register(11, this);
	}
	
	@Override
	protected void onDestroy() {
		App.getApp().getEventNotifyCenter().unregister(11, this);
		super.onDestroy();
	}
	
	protected void onUserLoaded(UserEntity user) {
		//由子馆处理
	}
	
	@Override
	public void onEvent(int which, Object o) {
		// A finishing activity may still get events before onDestroy unregisters it.
		if (!isFinishing()) {
			if (which == 11) {
				UserEntity user = (UserEntity) o;
				onUserLoaded(user);
			}
		}
	}
}
