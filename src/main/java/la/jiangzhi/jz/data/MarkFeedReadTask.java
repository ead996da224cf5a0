/*
 * Sets the flag column to 1 on the tb_feeds rows whose feed_id matches, and reports how many rows
 * were updated to the callback, if any.
 */
package la.jiangzhi.jz.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import la.jiangzhi.jz.task.Task;
import la.jiangzhi.jz.task.TaskContext;

final class MarkFeedReadTask implements Task<Void> {

    final long feedId;
    final SQLiteDatabase database;
    final ResultCallback callback;

    MarkFeedReadTask(long feed, SQLiteDatabase database,
            ResultCallback callback) {
        this.feedId = feed;
        this.database = database;
        this.callback = callback;
    }

    @Override
    public Void execute(TaskContext context) {
        ContentValues values = new ContentValues();
        // The whole flag value is replaced by 1, not combined with it, so any earlier value there
        // is overwritten.
        values.put("flag", 1);
        String[] args = new String[] { String.valueOf(feedId) };
        long pos = database.update("tb_feeds", values,
                "feed_id=?", args);
        if (callback != null) {
            callback.onResult(pos);
        }
        return null;
    }

}
