/*
 * Narrows UserSyncWriter so follow state is synced only when the cached profile belongs to someone
 * other than the logged-in account.
 */
package la.jiangzhi.jz.database;

import android.database.sqlite.SQLiteDatabase;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.DefaultAppInterface;
import account.AccountManager;
import la.jiangzhi.jz.data.entity.UserEntity;
import la.jiangzhi.jz.loader.DataSource;
import la.jiangzhi.jz.net.model.UserInfo2;

public class UserCache extends UserSyncWriter {

	public UserCache(CacheWriter<UserInfo2> writer, CacheReader<UserInfo2> reader,
			DataSource<UserEntity> entitySource) {
		super(writer, reader, entitySource);
	}
	
	@Override
	protected void syncUserFollows(SQLiteDatabase db, UserInfo2 item) {
		AccountManager account = (AccountManager) ((DefaultAppInterface) App.getApp().getAppInterface()).getComponent("account");
		// The writer's sync value is compared with the account id as the profile's user id; when
		// they match, nothing about follows is written.
		if (account.getUserId() != writer.getSyncTime()) {
			//主页用户与当前登录用户不是同一个，要判断是否关注了这个用户
			super.syncUserFollows(db, item);
		}
	}
}
