/*
 * Specialises FeedCache writes for the feeds of one topic and feed type. Sort updates match a feed
 * id within this writer's feed type, and clearing removes every row of that topic and type from
 * the sorter's table.
 */
package la.jiangzhi.jz.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import la.jiangzhi.jz.loader.DataSource;
import la.jiangzhi.jz.data.entity.FeedEntity;
import la.jiangzhi.jz.net.model.FeedInfo;

public class FeedSyncWriter extends FeedCache {

    private long topicId;
    private int feedType;

    public FeedSyncWriter(FeedSorter sorter,
                          CacheReader<FeedInfo> cacheReader,
                          DataSource<FeedEntity> loader, long topicId, int feedType) {
        super(sorter, cacheReader, loader);
        this.topicId = topicId;
        this.feedType = feedType;
    }

    @Override
    protected int updateSortData(SQLiteDatabase database, String tableName, FeedInfo feed) {
        ContentValues values = new ContentValues();
        values.put("sort_data", sorter.getSortValue(feed));
        // The row is matched by feed id and this writer's feedType, so the same feed stored under
        // another type keeps its sort value. The return is the number of rows changed.
        return database.update(tableName, values, "feed_id=? AND feed_type=?", new String[]{String.valueOf(feed.feedId), String.valueOf(feedType)});
    }

    @Override
    protected int deleteFeeds(SQLiteDatabase database, long syncId) {
        // syncId is ignored; the constructor's topicId and feedType decide which rows go.
        return database.delete(sorter.getTableName(), "topic_id=? AND feed_type=?", new String[]{String.valueOf(topicId), String.valueOf(feedType)});
    }
}
