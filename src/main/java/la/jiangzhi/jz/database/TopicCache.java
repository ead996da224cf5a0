/*
 * Persists topic lists. Depending on each topic's flag, saveItems either deletes the topic or
 * upserts it and its creator into tb_topics and tb_user. For upserted topics, saveTopicFollow then
 * records the topic in the writer's list table. If the topic is marked followed, it also records
 * it in tb_follow_topics for the logged-in account. Saving page 1 makes onPageSaved clear the
 * synced user's list rows. Subclasses override saveTopicFollow, and other caches reuse the public
 * static upsert helpers.
 */
package la.jiangzhi.jz.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.DefaultAppInterface;
import account.AccountManager;
import la.jiangzhi.jz.data.entity.TopicEntity;
import la.jiangzhi.jz.loader.DataSource;
import la.jiangzhi.jz.net.model.TopicInfo;
import la.jiangzhi.jz.net.model.UserInfo2;

public class TopicCache extends BaseCache<TopicInfo, TopicEntity> {


	public TopicCache(CacheWriter<TopicInfo> writer, CacheReader<TopicInfo> reader,
			DataSource<TopicEntity> entitySource) {
		super(writer, reader, entitySource);
	}
	
	/**
	 * A uin of zero or less means no filter, so every row of the writer's table is removed.
	 */
	private int deleteFollowTopics(SQLiteDatabase db, long uin) {
		String selection = null;
		String[] args = null;
		if (uin > 0) {
			selection = "uin=?";
			args = new String[] { formatUserId(uin) };
		}
		return db.delete(writer.getTableName(), selection, args);
	}

	/**
	 * Only refreshes sort_data on an existing list row; a zero return makes saveTopicFollow insert
	 * a fresh one.
	 */
	private int updateSortData(SQLiteDatabase db, String table, TopicInfo item) {
		ContentValues cv = new ContentValues();
		cv.put("sort_data", writer.getSortValue(item));
		return db.update(table, cv, "topic_id=?",
				new String[] { String.valueOf(item.topicId) });
	}

	/**
	 * Public so other caches such as RankCache can upsert topics; create_time is not touched on
	 * update.
	 */
	public static int updateTopic(SQLiteDatabase db, TopicInfo item) {
		ContentValues cv = new ContentValues();
		cv.put("topic_title", item.topicName);
		cv.put("update_time", item.updateTime);
		cv.put("topic_feeds_count", item.feedNum);
		cv.put("topic_follower_count", item.fanNum);
		cv.put("topic_type", item.type);
		cv.put("qNum", item.qNum);
		cv.put("aNum", item.aNum);
		cv.put("recommend", item.recommend);
		cv.put("pic_url", item.pic);
		return db.update("tb_topics", cv, "topic_id=?",
				new String[] { String.valueOf(item.topicId) });
	}

	private static int updateUser(SQLiteDatabase db, UserInfo2 item) {
		ContentValues cv = new ContentValues();
		cv.put("user_sexy", item.sex);
		cv.put("user_name", item.nickName);
		cv.put("user_icon_url", item.headPic);
		return db.update("tb_user", cv, "user_id=?",
				new String[] { formatUserId(item.userId) });
	}

	/**
	 * Unlike FollowTopicCache.insertFollowTopic, this writes no sort_data.
	 */
	private static long insertFollowTopic(SQLiteDatabase db, long topicId,
			long uin) {
		ContentValues cv = new ContentValues();
		cv.put("topic_id", String.valueOf(topicId));
		cv.put("uin", formatUserId(uin));
		return db.insert("tb_follow_topics", null, cv);
	}

	/**
	 * writer.fillValues runs after the id and sort value are set, so it can add table-specific
	 * columns or replace those two.
	 */
	private long insertTopicInTable(SQLiteDatabase db, String tableName,
			TopicInfo item) {
		ContentValues cv = new ContentValues();
		cv.put("topic_id", String.valueOf(item.topicId));
		cv.put("sort_data", writer.getSortValue(item));
		writer.fillValues(cv, item);
		return db.insert(tableName, null, cv);
	}

	public static long insertTopic(SQLiteDatabase db, TopicInfo item) {
		ContentValues cv = new ContentValues();
		cv.put("topic_id", item.topicId);
		cv.put("topic_title", item.topicName);
		cv.put("create_time", item.createTime);
		cv.put("update_time", item.updateTime);
		cv.put("topic_feeds_count", item.feedNum);
		cv.put("topic_follower_count", item.fanNum);
		cv.put("topic_type", item.type);
		cv.put("qNum", item.qNum);
		cv.put("aNum", item.aNum);
		cv.put("recommend", item.recommend);
		cv.put("pic_url", item.pic);
		return db.insert("tb_topics", null, cv);
	}

	private static long insertUser(SQLiteDatabase db, UserInfo2 item) {
		ContentValues cv = new ContentValues();
		cv.put("user_id", formatUserId(item.userId));
		cv.put("user_sexy", item.sex);
		cv.put("user_name", item.nickName);
		cv.put("user_icon_url", item.headPic);
		return db.insert("tb_user", null, cv);
	}

	/**
	 * Any matching row counts as a follow; the cursor is closed before returning.
	 */
	private static boolean hasFollowedTopic(SQLiteDatabase db,
			TopicInfo topic, long uin) {
		boolean isFollow = false;
		Cursor cursor = db
				.query("tb_follow_topics", new String[] { "_id" },
						"uin=? AND topic_id=?",
						new String[] { BaseCache.formatUserId(uin),
								String.valueOf(topic.topicId) },
						null, null, null);
		if (cursor.moveToNext()) {
			isFollow = true;
		}
		cursor.close();
		return isFollow;
	}

	private static int deleteTopic(SQLiteDatabase db, TopicInfo topic) {
		return db.delete("tb_topics", "topic_id=?", new String[]{String.valueOf(topic.topicId)});
	}
	
	@Override
	protected void onPageSaved(SQLiteDatabase db, int prev, int next,
			List<TopicInfo> items) {
		// Writers without a list table skip the cleanup, because deleteFollowTopics would have no
		// table to target.
		if (writer.isEnabled2() && writer.getTableName()!=null) {
			if (prev == 1) {
				// the first page, clean the caches.
				this.deleteFollowTopics(db, writer.getSyncTime());
			}
		}
	}

	@Override
	protected void saveItems(SQLiteDatabase db, List<TopicInfo> items) {
		if (items == null || items.size() == 0) {
			// no need to start transition.
			return;
		}
		db.beginTransaction();
		for (TopicInfo item : items) {
			// localState records the item's position in the page before any rows are written.
			item.localState = sortIndex;
			// Flags 0 and 1 upsert the topic and 2 deletes it. Any other flag writes nothing but
			// still advances sortIndex.
			switch (item.flag) {
			case 0:
			case 1:
				if (this.updateTopic(db, item) == 0) {
					this.insertTopic(db, item);
				}
				if (item.createUser != null)
					if (this.updateUser(db, item.createUser) == 0) {
						this.insertUser(db, item.createUser);
					}
				saveTopicFollow(db, item);
				break;
			case 2:
				// Only the tb_topics row is removed; list and follow rows for the topic stay.
				deleteTopic(db, item);
				break;
			default:
				break;
			}
			sortIndex++;
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	protected void saveTopicFollow(SQLiteDatabase db, TopicInfo item) {
		// The update matches on topic_id alone, so an existing row for that topic under another
		// uin is updated instead of a new one being inserted.
		if (writer.getTableName() != null) {
			if (this.updateSortData(db, writer.getTableName(), item) == 0) {
				this.insertTopicInTable(db, writer.getTableName(), item);
			}
		}
		
		//still we are going to save it to account follows if it is followed by account.
		this.saveAccountFollow(db, item);
		
		
	}
	
	protected void saveAccountFollow(SQLiteDatabase db, TopicInfo item) {
		// Only followed equal to 1 adds a follow row; other values never remove one.
		if (item.followed == 1) {
			AccountManager account = (AccountManager) ((DefaultAppInterface) App.getApp().getAppInterface()).getComponent("account");
			// Checked first, so this path never adds a second row for the same account and topic.
			if (!hasFollowedTopic(db,
					item, account.getUserId()))
				this.insertFollowTopic(db,
						item.topicId, account.getUserId());
		}
	}

}
