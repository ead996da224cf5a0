/*
 * Records topic follows in tb_follow_topics. Static helpers insert or delete a (topic_id, uin)
 * row. The saveTopicFollow override stores each synced topic under the writer's sync value as uin.
 * When that value differs from the logged-in account's id, it also records the account's own
 * follow.
 */
package la.jiangzhi.jz.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.DefaultAppInterface;
import account.AccountManager;
import la.jiangzhi.jz.data.entity.TopicEntity;
import la.jiangzhi.jz.loader.DataSource;
import la.jiangzhi.jz.net.model.TopicInfo;

public class FollowTopicCache extends TopicCache {

	public FollowTopicCache(CacheWriter<TopicInfo> writer, CacheReader<TopicInfo> reader,
			DataSource<TopicEntity> entitySource) {
		super(writer, reader, entitySource);
	}

	public static int deleteFollowTopic(
			SQLiteDatabase db,
			long topicId, 
			long uin){
		return db.delete("tb_follow_topics", "topic_id=? AND uin=?",
				new String []{String.valueOf(topicId), formatUserId(uin)});
	}
	
	public static long insertFollowTopic(
			SQLiteDatabase db, 
			long topicId, 
			long sortData ,
			long uin) {
		ContentValues cv = new ContentValues();
		cv.put("topic_id",String.valueOf(topicId));
		cv.put("sort_data", sortData);
		cv.put("uin", formatUserId(uin));
		return db.insert("tb_follow_topics", null, cv);
	}
	
	@Override
	protected void saveTopicFollow(SQLiteDatabase db, TopicInfo item) {
		insertFollowTopic(db, item.topicId, writer.getSortValue(item), writer.getSyncTime());
		AccountManager account = (AccountManager) ((DefaultAppInterface) App.getApp().getAppInterface()).getComponent("account");
		// When the synced user is the logged-in account, the row just inserted already covers that
		// account, so saveAccountFollow is skipped.
		if (account.getUserId() != writer.getSyncTime()) {
			//收藏状态以登录用户为准
			this.saveAccountFollow(db, item);
		}
	}
}
