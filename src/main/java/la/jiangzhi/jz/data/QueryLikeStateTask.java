/*
 * Runs a FollowTopicCache delete for one id paired with the signed-in account's id, wrapped as a
 * task the DB worker can execute.
 */
package la.jiangzhi.jz.data;

import android.database.sqlite.SQLiteDatabase;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.DefaultAppInterface;
import account.AccountManager;
import la.jiangzhi.jz.database.FollowTopicCache;
import la.jiangzhi.jz.task.Task;
import la.jiangzhi.jz.task.TaskContext;

final class QueryLikeStateTask implements Task<Void> {
    final SQLiteDatabase db;
    final long userId;
    final ResultCallback callback;

    QueryLikeStateTask(SQLiteDatabase db, long userId, ResultCallback callback) {
        this.db = db;
        this.userId = userId;
        this.callback = callback;
    }

    @Override
    public Void execute(TaskContext cx) {
        // The account is looked up only when execute runs, so a sign-in change between queuing and
        // running changes whose rows are deleted.
        AccountManager am = (AccountManager) ((DefaultAppInterface) App.getApp().getAppInterface()).getComponent("account");
        // The callback receives the number of follow rows FollowTopicCache.deleteFollowTopic
        // removed for that pair.
        long id = FollowTopicCache.deleteFollowTopic(db, userId, am.getUserId());
        if(callback != null) callback.onResult(id);
        return null;
    }
}
