/*
 * Reads one page of tb_messages rows into ArticleEntity objects, filtered by the scope and ordered
 * by msg_create_time. hasMore always returns false.
 */
package la.jiangzhi.jz.cache.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import la.jiangzhi.jz.loader.LoadCallback;
import la.jiangzhi.jz.data.entity.ArticleEntity;

public class MessageLoader extends PagedDataSource<ArticleEntity> {

	public MessageLoader(QueryScope sqlSource) {
		this.sqlSource = sqlSource;
	}

	@Override
	protected boolean hasMore(SQLiteDatabase db, int page, int offset) {
		return false;
	}

	/**
	 * Unlike FeedLoader, this always adds a LIMIT. Pages are 1-based, so page 1 with offset 20
	 * gives LIMIT 20 OFFSET 0, and an offset of 0 returns no rows.
	 */
	protected String buildMessageSql(int page, int offset) {
		return "SELECT * FROM tb_messages"
				+ sqlSource.filter()
				+ " ORDER BY msg_create_time"
				+ sqlSource.order()
				+ " LIMIT " + offset + " OFFSET " + (page - 1) * offset;
	}

	@Override
	protected List<ArticleEntity> queryPage(SQLiteDatabase db, int page, int offset,
			LoadCallback<ArticleEntity> cb) {
		List<ArticleEntity> messages = new ArrayList<ArticleEntity>();
		List<ArticleEntity> topMessages = new ArrayList<ArticleEntity>();
		String sql = buildMessageSql(page, offset);
		if (sql != null) {
			Cursor cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				ArticleEntity e = new ArticleEntity();
				e.setType(cursor.getInt(3));
				e.setTitle(cursor.getString(4));
				e.setCover(cursor.getString(5));
				e.setId(cursor.getLong(6));
				e.setSummary(cursor.getString(7));
				e.setUrl(cursor.getString(8));
				e.setContent(cursor.getString(9));
				// The create time is stored as a string and converted through decodeId.
				e.setCreateTime(decodeId(cursor.getString(10)));
				e.setAuthor(cursor.getString(11));
				e.setExtra(cursor.getString(12));
				e.setUpdateTime(cursor.getInt(13));

				// Rows whose column 15 equals 1 come first. All other rows are collected
				// separately and appended after them, and each group keeps its query order.
				if (cursor.getInt(15) == 1) {
					messages.add(e);
				} else {
					topMessages.add(e);
				}
			}
			if (topMessages != null && topMessages.size() > 0) {
				messages.addAll(topMessages);
			}
			cursor.close();
		}
		return messages;
	}
}
