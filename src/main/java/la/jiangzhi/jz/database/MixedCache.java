/*
 * Saves a mixed page of banners and topics. Banners go to tb_promotion_activity. Topics are
 * upserted into tb_topics with their creator in tb_user, and each topic is also listed in
 * tb_recommend_topics. Both list tables take sort_data from the shared sortIndex counter, which
 * advances once per item of any type. When the writer's isEnabled2 flag is set, saving page 1
 * makes onPageSaved clear both list tables.
 */
package la.jiangzhi.jz.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import la.jiangzhi.jz.loader.DataSource;
import la.jiangzhi.jz.net.model.BannerInfo;
import la.jiangzhi.jz.net.model.TopicInfo;
import la.jiangzhi.jz.net.model.UserInfo2;

public class MixedCache extends BaseCache<Object, Object> {

	public MixedCache(CacheWriter<Object> writer, CacheReader<Object> reader,
			DataSource<Object> entitySource) {
		super(writer, reader, entitySource);
	}

	/**
	 * The userId argument is ignored, so every recommended-topic row is deleted.
	 */
	private int deleteRecommendTopics(SQLiteDatabase db, long userId) {
		return db.delete("tb_recommend_topics", null, null);
	}

	/**
	 * Returns the number of changed rows; zero tells saveItems the topic is new and must be
	 * inserted. create_time is left out, so an existing row keeps its value.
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

	/**
	 * Same update-then-insert pattern as updateTopic, keyed on the formatted user id.
	 */
	private static int updateUser(SQLiteDatabase db, UserInfo2 item) {
		ContentValues cv = new ContentValues();
		cv.put("user_sexy", item.sex);
		cv.put("user_name", item.nickName);
		cv.put("user_icon_url", item.headPic);
		return db.update("tb_user", cv, "user_id=?",
				new String[] { formatUserId(item.userId) });
	}

	private long insertActivity(SQLiteDatabase db, BannerInfo item) {
		ContentValues cv = new ContentValues();
		cv.put("activity_id", item.bannerId);
		// uin holds the writer's sync value, formatted as a user id.
		cv.put("uin", formatUserId(writer.getSyncTime()));
		cv.put("activity_url", item.url);
		cv.put("activity_banner", item.bannerImage);
		cv.put("activity_name", item.bannerName);
		// sortIndex is read before saveItems increments it, so banners and topics share one
		// ordering by their position in the page.
		cv.put("sort_data", sortIndex);
		return db.insert("tb_promotion_activity", null, cv);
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
	 * Ignores uin and clears the whole activity table.
	 */
	private int deleteActivities(SQLiteDatabase db, long uin) {
		return db.delete("tb_promotion_activity", null, null);
	}

	private long insertRecommendTopic(SQLiteDatabase db, TopicInfo item) {
		ContentValues cv = new ContentValues();
		cv.put("topic_id", item.topicId);
		cv.put("sort_data", sortIndex);
		return db.insert("tb_recommend_topics", null, cv);
	}

	@Override
	protected void onPageSaved(SQLiteDatabase db, int prev, int next,
			List<Object> items) {
		// An empty page leaves the existing lists untouched.
		if (items == null || items.size() == 0) {
			return;
		}
		if (writer.isEnabled2()) {
			// Only saving page 1 resets the lists, so later pages add to the rows written for
			// earlier ones.
			if (prev == 1) {
				deleteRecommendTopics(db, writer.getSyncTime());
				deleteActivities(db, writer.getSyncTime());
			}
		}
	}

	@Override
	protected void saveItems(SQLiteDatabase db, List<Object> items) {
		if (items == null || items.size() == 0) {
			// no need to start transition.
			return;
		}
		db.beginTransaction();
		for (Object iobject : items) {
			if (iobject instanceof BannerInfo) {
				insertActivity(db, (BannerInfo) iobject);
			}
			if (iobject instanceof TopicInfo) {
				TopicInfo item = (TopicInfo) iobject;
				// localState is set to the topic's position in the list before any rows are
				// written.
				item.localState = sortIndex;
				// Update first and insert only when no row matched, which gives an upsert keyed on
				// topic_id.
				if (this.updateTopic(db, item) == 0) {
					this.insertTopic(db, item);
				}
				if (item.createUser != null)
					if (this.updateUser(db, item.createUser) == 0) {
						this.insertUser(db, item.createUser);
					}
				// The recommend row is inserted for every topic, whether the topic row was updated
				// or newly inserted.
				insertRecommendTopic(db, item);
			}
			// Advances for every item, including ones that are neither banners nor topics; with
			// sortIndex at 5 for [banner, string, topic], the banner gets 5 and the topic 7.
			sortIndex++;
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}
}
