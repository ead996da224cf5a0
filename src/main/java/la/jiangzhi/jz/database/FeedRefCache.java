/*
 * Variant of FeedCache whose sort update targets a single reference row for type-5 items that
 * carry a positive localOrder; every other item uses the base update.
 */
package la.jiangzhi.jz.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import la.jiangzhi.jz.data.entity.FeedEntity;
import la.jiangzhi.jz.loader.DataSource;
import la.jiangzhi.jz.net.model.FeedInfo;

public class FeedRefCache extends FeedCache {

	public FeedRefCache(FeedSorter sorter, CacheReader<FeedInfo> reader,
			DataSource<FeedEntity> entitySource) {
		super(sorter, reader, entitySource);
	}

	@Override
	protected int updateSortData(SQLiteDatabase db, String table, FeedInfo item) {
		// For these items localOrder is matched as ref_id, so feedId 7 with localOrder 3 updates
		// sort_data only on the row (feed_id 7, ref_id 3).
		if (item.type == 5
				&& item.localOrder > 0) {
			// use ref id for update.
			ContentValues cv = new ContentValues();
			cv.put("sort_data", sorter.getSortValue(item));
			return db.update(table, cv, "feed_id=? AND ref_id=?",
					new String[] { String.valueOf(item.feedId),
							String.valueOf(item.localOrder) });

		} else {
			return super.updateSortData(db, table, item);
		}
	}
}
