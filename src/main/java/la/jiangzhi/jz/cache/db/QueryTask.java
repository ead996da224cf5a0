/*
 * Runs one page load on the database worker: it queries the page, then computes hasMore against
 * the same database and hands both to the callback. Raw types let this one task class serve every
 * PagedDataSource element type.
 */
package la.jiangzhi.jz.cache.db;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.loader.LoadCallback;
import la.jiangzhi.jz.task.Task;
import la.jiangzhi.jz.task.TaskContext;

class QueryTask implements Task<Void> {
    final PagedDataSource source;
    final int pageStart;
    final int pageSize;
    final LoadCallback callback;

    QueryTask(PagedDataSource source, int pageStart, int pageSize,
                     LoadCallback callback) {
        this.source = source;
        this.pageStart = pageStart;
        this.pageSize = pageSize;
        this.callback = callback;
    }

    @Override
    public Void execute(TaskContext ctx) {
        SQLiteDatabase database = App.getApp().getDBWorker().getDatabase();
        List data = source.queryPage(database, pageStart, pageSize, callback);
        if (callback != null) {
            // hasMore runs as a second query after queryPage and is skipped entirely when there is
            // no callback.
            callback.onLoaded(data, source.hasMore(database, pageStart, pageSize));
        }
        return null;
    }
}
