/*
 * Passes the database and id to FeedCache.insertLike on the task's thread. That call's long result
 * goes unchanged to the callback when one was given; the task itself always returns null.
 */
package la.jiangzhi.jz.data;

import android.database.sqlite.SQLiteDatabase;

import la.jiangzhi.jz.database.FeedCache;
import la.jiangzhi.jz.task.Task;
import la.jiangzhi.jz.task.TaskContext;

final class QueryFeedRowIdTask implements Task<Void> {

    final SQLiteDatabase database;
    final long id;
    final ResultCallback callback;

    QueryFeedRowIdTask(SQLiteDatabase database, long id,
                          ResultCallback callback) {
        this.database = database;
        this.id = id;
        this.callback = callback;
    }

    @Override
    public Void execute(TaskContext context) {
        long pos = FeedCache.insertLike(database, id);
        if (callback != null) {
            callback.onResult(pos);
        }
        return null;
    }

}
