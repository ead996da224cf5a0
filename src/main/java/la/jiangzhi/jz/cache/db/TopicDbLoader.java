/*
 * Loads pages of topics from the local SQLite store by joining tb_topics with the table named by
 * the scope's keyPrefix() and ordering by its sort_data column. queryPage maps each row onto a
 * TopicEntity taken from or added to the shared topic cache and runs a follow lookup per row.
 * hasMore counts the rows of the following page. Subclasses can replace either SQL builder, and a
 * null statement makes queryPage return an empty list and hasMore return false.
 */
package la.jiangzhi.jz.cache.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.DefaultAppInterface;
import account.AccountManager;
import la.jiangzhi.jz.cache.EntityCaches;
import la.jiangzhi.jz.data.entity.TopicEntity;
import la.jiangzhi.jz.data.entity.UserEntity;
import la.jiangzhi.jz.loader.LoadCallback;

public class TopicDbLoader extends PagedDataSource<TopicEntity> {

	public TopicDbLoader(QueryScope source) {
		this.sqlSource = source;
	}

	/**
	 * offset is a 1-based page number: page 1 with limit 20 gives OFFSET 0, and page 3 gives
	 * OFFSET 40.
	 */
	protected String buildPageSql(int offset, int limit) {
		return "SELECT * FROM tb_topics INNER JOIN "
				+ sqlSource.keyPrefix() + " ON tb_topics.[topic_id]="
				+ sqlSource.keyPrefix() + ".[topic_id]" + sqlSource.tableName()
				+ " ORDER BY " + sqlSource.keyPrefix() + ".[sort_data]"
				+ sqlSource.order() + " LIMIT " + limit + " OFFSET "
				+ ((offset - 1) * limit);
	}

	@Override
	protected List<TopicEntity> queryPage(SQLiteDatabase db, int offset,
			int limit, LoadCallback<TopicEntity> callback) {
		List<TopicEntity> result = new ArrayList<TopicEntity>();
		String sql = buildPageSql(offset, limit);
		if (sql != null) {
			Cursor cursor = null;
			cursor = db.rawQuery(sql, null);
			// Columns are read by position, so they rely on tb_topics' columns coming first in
			// SELECT *. The cached entity is updated in place, so anyone holding it sees the new
			// values.
			while (cursor.moveToNext()) {
				long id = cursor.getLong(0);
				TopicEntity item = (TopicEntity) EntityCaches.getTopicCache()
						.get(id);
				if (item == null) {
					item = new TopicEntity();
					EntityCaches.getTopicCache().put(id, item);
				}
				item.setId(id);
				item.setName(cursor.getString(1));
				item.setCreateTime(cursor.getLong(2));
				UserEntity user = new UserEntity();
				user.setName(cursor.getString(3));
				item.setCreator(user);
				item.setUpdateTime(cursor.getLong(4));
				item.setFeedCount(cursor.getInt(5));
				item.setMemberCount(cursor.getInt(6));
				// The hot flag comes from a per-row follow lookup, and column 7 is not read.
				item.setHot(isFollowed(db, id));
				item.setViewCount(cursor.getInt(8));
				item.setReplyCount(cursor.getInt(9));
				item.setSortOrder(cursor.getInt(10));
				item.setVerified(cursor.getInt(11) == 1);
				item.setDescription(cursor.getString(12));
				result.add(item);
			}
			cursor.close();
		}
		return result;
	}

	@Override
	protected boolean hasMore(SQLiteDatabase db, int offset, int limit) {
		boolean result = false;
		String sql = buildCountSql(offset, limit);
		if (sql != null) {
			Cursor cursor = null;
			cursor = db.rawQuery(sql, null);
			if (cursor.moveToFirst()) {
				result = cursor.getInt(0) > 0;
				cursor.close();
			} else {
				cursor.close();
			}
		}
		return result;
	}

	protected String buildCountSql(int offset, int limit) {
		// Counts the rows of the following page: page 1 with limit 20 uses OFFSET 20, so a nonzero
		// count means another page exists.
		return "SELECT COUNT(topic_id) FROM (SELECT topic_id FROM "
				+ sqlSource.keyPrefix() + sqlSource.filter()
				+ " ORDER BY sort_data" + sqlSource.order() + " LIMIT " + limit
				+ " OFFSET " + (offset * limit) + ")";
	}

	// Checks whether the current account follows the given topic.
	public static boolean isFollowed(SQLiteDatabase db, long id) {
		AccountManager manager = (AccountManager) ((DefaultAppInterface) App
				.getApp().getAppInterface()).getComponent("account");
		// Any matching row for the current account's encoded id and this topic id counts as
		// followed, and the cursor is closed on both paths.
		Cursor cursor = db.query("tb_follow_topics",
				new String[] { "_id" }, "uin=? AND topic_id=?",
				new String[] { encodeId(manager.getUserId()),
						String.valueOf(id) }, null, null, null);
		if (cursor.moveToNext()) {
			cursor.close();
			return true;
		}
		cursor.close();
		return false;
	}

}
