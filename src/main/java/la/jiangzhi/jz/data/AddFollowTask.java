/*
 * Records a follow relation in the local cache as a task. The constructor captures the database,
 * both ids and an optional callback, and execute later adds the signed-in account's id before
 * writing.
 */
package la.jiangzhi.jz.data;

import android.database.sqlite.SQLiteDatabase;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.DefaultAppInterface;
import account.AccountManager;
import la.jiangzhi.jz.database.FollowTopicCache;
import la.jiangzhi.jz.task.Task;
import la.jiangzhi.jz.task.TaskContext;

final class AddFollowTask implements Task<Void> {
    final SQLiteDatabase db;
    final long followId;
    final long followerId;
    final ResultCallback callback;

    AddFollowTask(SQLiteDatabase db, long followId, long followerId, ResultCallback callback) {
        this.db = db;
        this.followId = followId;
        this.followerId = followerId;
        this.callback = callback;
    }

    @Override
    public Void execute(TaskContext cx) {
        AccountManager am = (AccountManager) ((DefaultAppInterface) App.getApp().getAppInterface()).getComponent("account");
        // The account id is read when the task runs, not when it is built. The account id goes
        // last here, after followId and followerId. The callback, if given, receives whatever long
        // insertFollowTopic returns.
        long id = FollowTopicCache.insertFollowTopic(db, followId, followerId, am.getUserId());
        if(callback != null) callback.onResult(id);
        return null;
    }
}
