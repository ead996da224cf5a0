/*
 * Writes an absolute like count into feed_like_count for the tb_feeds rows whose feed_id matches,
 * then reports the number of updated rows to the callback, if one is set.
 */
package la.jiangzhi.jz.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import la.jiangzhi.jz.task.Task;
import la.jiangzhi.jz.task.TaskContext;

final class UpdateFeedLikeCountTask implements Task<Void> {

    final int likeCount;
    final long feedId;
    final SQLiteDatabase database;
    final ResultCallback callback;

    UpdateFeedLikeCountTask(int count, long feed, SQLiteDatabase database,
            ResultCallback callback) {
        this.likeCount = count;
        this.feedId = feed;
        this.database = database;
        this.callback = callback;
    }

    @Override
    public Void execute(TaskContext context) {
        ContentValues values = new ContentValues();
        values.put("feed_like_count", likeCount);
        String[] args = new String[] { String.valueOf(feedId) };
        // When no row has this feed_id, update changes nothing and the callback receives 0.
        long pos = database.update("tb_feeds", values,
                "feed_id=?", args);
        if (callback != null) {
            callback.onResult(pos);
        }
        return null;
    }

}
