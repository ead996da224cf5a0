/*
 * Reads the current user id from the account component and passes the database, the given id and
 * that user id to UserSyncWriter.deleteFollow. Its long result is then forwarded to the callback
 * when one is set.
 */
package la.jiangzhi.jz.data;

import android.database.sqlite.SQLiteDatabase;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.DefaultAppInterface;
import account.AccountManager;
import la.jiangzhi.jz.database.UserSyncWriter;
import la.jiangzhi.jz.task.Task;
import la.jiangzhi.jz.task.TaskContext;

final class InsertUinRecordTask implements Task<Void> {

    final SQLiteDatabase database;
    final long id;
    final ResultCallback callback;

    InsertUinRecordTask(SQLiteDatabase database, long id,
                               ResultCallback callback) {
        this.database = database;
        this.id = id;
        this.callback = callback;
    }

    @Override
    public Void execute(TaskContext context) {
        AccountManager am = (AccountManager) ((DefaultAppInterface)App.getApp().getAppInterface()).getComponent("account");
        // The user id is read when the task runs, not when it is built, so it follows whichever
        // account is active at that moment.
        long uin = am.getUserId();
        long pos = UserSyncWriter.deleteFollow(database, id, uin);
        if (callback != null) {
            callback.onResult(pos);
        }
        return null;
    }

}
