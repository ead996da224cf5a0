/*
 * Deletes rows of tb_messages for the current account, chosen by kind: all of the user's rows,
 * those of one message type, or those of one feed. The user id comes from the account component
 * and is formatted with UserSyncWriter.formatUserId before it is bound.
 */
package la.jiangzhi.jz.data;

import android.database.sqlite.SQLiteDatabase;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.DefaultAppInterface;
import account.AccountManager;
import la.jiangzhi.jz.database.UserSyncWriter;
import la.jiangzhi.jz.task.Task;
import la.jiangzhi.jz.task.TaskContext;

final class DeleteMessagesTask implements Task<Void> {

    final int kind;
    final long feedId;
    final SQLiteDatabase database;

    DeleteMessagesTask(int kind, long feed, SQLiteDatabase database) {
        this.kind = kind;
        this.feedId = feed;
        this.database = database;
    }

    @Override
    public Void execute(TaskContext context) {
        String where = null;
        String[] args = null;
        AccountManager am = (AccountManager) ((DefaultAppInterface)App.getApp().getAppInterface()).getComponent("account");
        // feedId is read only for kind 2. Any other kind leaves where and args null, and
        // SQLiteDatabase.delete with a null where clause removes every row of tb_messages,
        // whatever the user.
        switch (kind) {
        case 0:
            // 当前用户的全部消息
            where = "uin=?";
            args = new String[] { UserSyncWriter.formatUserId(am.getUserId()) };
            break;
        case 1:
            // 当前用户类型为 5 的消息
            where = "uin=? AND msg_type=?";
            args = new String[] {
                    UserSyncWriter.formatUserId(am.getUserId()),
                    String.valueOf(5) };
            break;
        case 2:
            // 当前用户某条动态的消息
            where = "uin=? AND feed_id=?";
            args = new String[] {
                    UserSyncWriter.formatUserId(am.getUserId()),
                    String.valueOf(feedId) };
            break;
        }
        database.delete("tb_messages", where, args);
        return null;
    }

}
