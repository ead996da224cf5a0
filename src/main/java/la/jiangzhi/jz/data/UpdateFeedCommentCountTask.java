/*
 * Writes an absolute comment count into feed_comment_num for the tb_feeds rows whose feed_id
 * matches, then reports the number of updated rows to the callback, if one is set.
 */
package la.jiangzhi.jz.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import la.jiangzhi.jz.task.Task;
import la.jiangzhi.jz.task.TaskContext;

final class UpdateFeedCommentCountTask implements Task<Void> {

    final int commentCount;
    final long feedId;
    final SQLiteDatabase database;
    final ResultCallback callback;

    UpdateFeedCommentCountTask(int count, long feed,
            SQLiteDatabase database, ResultCallback callback) {
        this.commentCount = count;
        this.feedId = feed;
        this.database = database;
        this.callback = callback;
    }

    @Override
    public Void execute(TaskContext context) {
        ContentValues values = new ContentValues();
        // The count replaces the stored value rather than adding to it: passing 3 for a row
        // holding 10 leaves 3.
        values.put("feed_comment_num", commentCount);
        String[] args = new String[] { String.valueOf(feedId) };
        long pos = database.update("tb_feeds", values,
                "feed_id=?", args);
        if (callback != null) {
            callback.onResult(pos);
        }
        return null;
    }

}
