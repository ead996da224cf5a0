/*
 * Deletes the tb_feeds rows whose feed_id equals the given id, on whatever thread runs the task,
 * and reports the number of deleted rows to the optional callback.
 */
package la.jiangzhi.jz.data;

import android.database.sqlite.SQLiteDatabase;

import la.jiangzhi.jz.task.Task;
import la.jiangzhi.jz.task.TaskContext;

final class DeleteFeedTask implements Task<Void> {

    final long feedId;
    final SQLiteDatabase database;
    final ResultCallback callback;

    DeleteFeedTask(long feed, SQLiteDatabase database,
            ResultCallback callback) {
        this.feedId = feed;
        this.database = database;
        this.callback = callback;
    }

    @Override
    public Void execute(TaskContext context) {
        String field = "feed_id=?";
        String[] parms = new String[] { String.valueOf(feedId) };
        // delete returns the count of removed rows, so the callback gets 0 when no row matched.
        long pos = database.delete("tb_feeds", field, parms);
        if (callback != null) {
            callback.onResult(pos);
        }
        return null;
    }

}
