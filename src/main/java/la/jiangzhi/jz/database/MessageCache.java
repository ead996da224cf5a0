/*
 * Caches messages in tb_messages under the logged-in account's id, not the writer's sync value.
 * saveItems inserts a whole page in one transaction. After a page is saved, onPageSavedWithTime
 * removes messages whose life time falls below the stored server time.
 */
package la.jiangzhi.jz.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.DefaultAppInterface;
import account.AccountManager;
import la.jiangzhi.jz.data.PullTimespanPrefs;
import la.jiangzhi.jz.data.entity.ArticleEntity;
import la.jiangzhi.jz.loader.DataSource;
import la.jiangzhi.jz.net.model.MessageInfo;

public class MessageCache extends BaseCache<MessageInfo, ArticleEntity> {

	public MessageCache(CacheWriter<MessageInfo> writer,
			CacheReader<MessageInfo> reader, DataSource<ArticleEntity> entitySource) {
		super(writer, reader, entitySource);
	}

	/**
	 * Builds one row from the message; text, uri, picture, feed text and user icon are written
	 * only when present, so those columns otherwise keep their defaults.
	 */
	private static long insertMessage(SQLiteDatabase db, MessageInfo item) {
		AccountManager account = (AccountManager) ((DefaultAppInterface) App
				.getApp().getAppInterface()).getComponent("account");
		String userId = BaseCache.formatUserId(account.getUserId());
		ContentValues cv = new ContentValues();
		cv.put("uin", userId);
		// create_time is the local insert time, separate from msg_create_time, which comes from
		// the message itself.
		cv.put("create_time", Long.valueOf(System.currentTimeMillis()));
		cv.put("msg_type", item.type);
		if (item.content != null) {
			cv.put("msg_txt", item.content);
		}
		if (item.uri != null && !item.uri.isEmpty()) {
			cv.put("msg_uri", item.uri);
		}
		if (item.feed != null) {
			cv.put("feed_id", item.feed.feedId);
			if (item.feed.picUrl != null) {
				cv.put("feed_pic_url", item.feed.picUrl);
			}
			if (item.feed.text != null) {
				cv.put("feed_content", item.feed.text);
			}
			cv.put("topic_title", item.feed.topic);
		}

		if (item.user != null) {
			cv.put("user_id", formatUserId(item.user.userId));
			cv.put("user_name", item.user.nickName);

			if (item.user.headPic != null) {
				cv.put("user_icon_url", item.user.headPic);
			}
		}
		cv.put("msg_create_time", Long.valueOf(item.createTime));
		// A lifeTime of zero or less means no expiry: Long.MAX_VALUE keeps the row above any
		// server_time, so the cleanup in onPageSavedWithTime never removes it.
		if (item.lifeTime > 0) {
			cv.put("msg_life_time", Long.valueOf(item.lifeTime));
		} else {
			cv.put("msg_life_time", Long.valueOf(Long.MAX_VALUE));
		}
		cv.put("msg_is_top", item.top ? 1 : 0);
		return db.insert("tb_messages", null, cv);
	}

	@Override
	protected void onPageSavedWithTime(SQLiteDatabase db, int prev, int next,
			List<MessageInfo> items, long time) {
		// The stored server_time becomes the threshold, so a value of 1000 removes every row with
		// msg_life_time below 1000; the page bounds, items and time arguments are not read.
		db.delete(
				"tb_messages",
				"msg_life_time<" + PullTimespanPrefs.get("server_time"),
				null);
	}

	@Override
	protected void saveItems(SQLiteDatabase db, List<MessageInfo> items) {
		if (items == null || items.size() == 0) {
			// no need to start transition.
			return;
		}
		db.beginTransaction();
		for (MessageInfo item : items) {
			this.insertMessage(db, item);
			// sortIndex still advances once per message, although insertMessage writes no sort
			// column.
			sortIndex++;
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}

}
