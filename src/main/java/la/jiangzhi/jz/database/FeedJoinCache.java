/*
 * Writes feed rows into tb_join_feeds tagged with this cache's feedType, so several feed lists can
 * share one table. Inserts arrive through the saveToFeedTable hook of FeedCache. Deletes run
 * against the sorter's table and match both the formatted uin and the feed type.
 */
package la.jiangzhi.jz.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import la.jiangzhi.jz.data.entity.FeedEntity;
import la.jiangzhi.jz.loader.DataSource;
import la.jiangzhi.jz.net.model.FeedInfo;

public class FeedJoinCache extends FeedCache {

	/**
	 * Written into every inserted row and matched on delete, which keeps rows of different types
	 * apart in the same table.
	 */
	private int feedType;

	public FeedJoinCache(FeedSorter sorter, CacheReader<FeedInfo> reader,
			DataSource<FeedEntity> entitySource, int feedType) {
		super(sorter, reader, entitySource);
		this.feedType = feedType;

	}

	private long insertFeedJoin(SQLiteDatabase db, FeedInfo item, long syncTime) {
		ContentValues cv = new ContentValues();
		cv.put("feed_id", String.valueOf(item.feedId));
		cv.put("sort_data", sorter.getSortValue(item));
		// The syncTime value goes into the uin column through formatUserId, and deleteFeeds
		// matches rows on the same formatted value.
		cv.put("uin", formatUserId(syncTime));
		cv.put("feed_type", feedType);
		sorter.fillValues(cv, item);
		return db.insert("tb_join_feeds", null, cv);
	}

	@Override
	protected void saveToFeedTable(SQLiteDatabase db, FeedInfo item) {
		this.insertFeedJoin(db, item, sorter.getSyncTime());
	}

	@Override
	protected int deleteFeeds(SQLiteDatabase db, long uin) {
		String selection = null;
		String[] args = null;
		// With a uin of zero or less the selection stays null, so every row of the table is
		// deleted regardless of feed type.
		if (uin > 0) {
			selection = "uin=? AND feed_type=?";
			args = new String[] { formatUserId(uin), String.valueOf(feedType) };
		}
		return db.delete(sorter.getTableName(), selection, args);
	}
}
