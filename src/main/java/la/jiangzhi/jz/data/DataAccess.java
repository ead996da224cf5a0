/*
 * Hands out a writable database from CacheDbHelper and runs Task objects on a TaskExecutor named
 * DBWorker, which each instance creates for itself. The package's task classes take such a
 * database in their constructors. execute, post and submit all return the executor's future.
 */
package la.jiangzhi.jz.data;

import android.database.sqlite.SQLiteDatabase;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.task.Task;
import la.jiangzhi.jz.task.TaskExecutor;
import la.jiangzhi.jz.task.TaskFuture;

/**
 * 操作数据接口：提供可写数据库，并在 DBWorker 执行器上执行数据任务。
 */
public class DataAccess {

    private TaskExecutor executor;
    private CacheDbHelper dbHelper;

    public DataAccess() {
        if (executor == null) {
            executor = new TaskExecutor(1, 1, "DBWorker");
        }
        dbHelper = new CacheDbHelper(App.getApp());
    }

    public SQLiteDatabase getDatabase() {
        return dbHelper.getWritableDatabase();
    }

    public TaskFuture<?> execute(Task<?> task) {
        return executor.submit(task);
    }

    public TaskFuture<?> post(Task<?> task) {
        return execute(task);
    }

    public TaskFuture<?> submit(Task<?> task) {
        return execute(task);
    }

}
