/*
 * Writes a follow record through UserSyncWriter.insertFollow when run as a task, then reports the
 * returned long to the optional callback. The signed-in account's id is fetched at run time.
 */
package la.jiangzhi.jz.data;

import android.database.sqlite.SQLiteDatabase;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.DefaultAppInterface;
import account.AccountManager;
import la.jiangzhi.jz.database.UserSyncWriter;
import la.jiangzhi.jz.task.Task;
import la.jiangzhi.jz.task.TaskContext;

final class RemoveFollowTask implements Task<Void> {
    final SQLiteDatabase db;
    final long followId;
    final long followerId;
    final ResultCallback callback;

    RemoveFollowTask(SQLiteDatabase db, long followId, long followerId, ResultCallback callback) {
        this.db = db;
        this.followId = followId;
        this.followerId = followerId;
        this.callback = callback;
    }

    @Override
    public Void execute(TaskContext cx) {
        AccountManager am = (AccountManager) ((DefaultAppInterface) App.getApp().getAppInterface()).getComponent("account");
        // The argument order is followId, account id, followerId. This differs from AddFollowTask,
        // where the account id comes last, so it must follow insertFollow's own parameter order.
        long id = UserSyncWriter.insertFollow(db, followId, am.getUserId(), followerId);
        if(callback != null) callback.onResult(id);
        return null;
    }
}
