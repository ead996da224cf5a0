/*
 * Stores feed lists in tb_follow_feeds, tagging each row with the encoded uin given by
 * sorter.getSyncTime. The shared-table work of FeedCache is kept unchanged. On page 1, when
 * isEnabled2 and a table name are set, the clear goes through deleteFeeds with that same value, so
 * a positive uin removes only that user's rows.
 */
package la.jiangzhi.jz.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import la.jiangzhi.jz.data.entity.FeedEntity;
import la.jiangzhi.jz.loader.DataSource;
import la.jiangzhi.jz.net.model.FeedInfo;

public class FollowFeedCache extends FeedCache {

    public FollowFeedCache(FeedSorter cacheWriter, CacheReader<FeedInfo> cacheReader, DataSource<FeedEntity> nextLoader) {
        super(cacheWriter, cacheReader, nextLoader);
    }

    /**
     * The row carries sort_data, the encoded uin and whatever fillValues adds; feed_id is stored
     * as text.
     */
    private long insertFollowFeed(SQLiteDatabase db, FeedInfo feed, long uin){
        ContentValues values = new ContentValues();
        values.put("feed_id", String.valueOf(feed.feedId));
        values.put("sort_data", sorter.getSortValue(feed));
        values.put("uin", formatUserId(uin));
        sorter.fillValues(values, feed);

        return db.insert("tb_follow_feeds", null, values);
    }

    @Override
    protected void onPageSaved(SQLiteDatabase db, int page, int pageSize, List<FeedInfo> data) {
        //刷新第1页之前，先删除该分组之前所有
        if (sorter.isEnabled2() && sorter.getTableName() != null && page == 1) {
            deleteFeeds(db, sorter.getSyncTime());
        }
    }

    @Override
    protected void saveToFeedTable(SQLiteDatabase db, FeedInfo feed) {
        // Always inserts, without checking getTableName or isUpdateExisting as the inherited
        // version does.
        insertFollowFeed(db, feed, sorter.getSyncTime());
    }

}
