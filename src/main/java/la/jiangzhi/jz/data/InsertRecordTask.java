/*
 * Saves one CommentInfo through CommentCache.insertComment as a task and hands the returned long
 * to the optional callback. The database and model are captured at construction and used only when
 * the task runs.
 */
package la.jiangzhi.jz.data;

import android.database.sqlite.SQLiteDatabase;

import la.jiangzhi.jz.database.CommentCache;
import la.jiangzhi.jz.net.model.CommentInfo;
import la.jiangzhi.jz.task.Task;
import la.jiangzhi.jz.task.TaskContext;

final class InsertRecordTask implements Task<Void> {
    final SQLiteDatabase db;
    final CommentInfo model;
    final ResultCallback callback;

    InsertRecordTask(SQLiteDatabase db,
                            CommentInfo model, ResultCallback callback) {
        this.db = db;
        this.model = model;
        this.callback = callback;
    }

    @Override
    public Void execute(TaskContext cx) {
        long id = CommentCache.insertComment(db, model);
        if(callback != null) callback.onResult(id);
        return null;
    }
}
