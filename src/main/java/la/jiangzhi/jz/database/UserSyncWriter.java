/*
 * Writes pages of user records into the local database: each user row is updated in place or
 * inserted, its extra key/value fields are upserted into tb_user_ext, and its follow rows are
 * refreshed. One page's users are saved in a single transaction and numbered with a running
 * sortIndex. Two follow tables are kept: the writer's own table, which uses the writer's sync time
 * as uin, and tb_follow_users, which uses the signed-in account's id.
 */
package la.jiangzhi.jz.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.DefaultAppInterface;
import account.AccountManager;
import la.jiangzhi.jz.loader.DataSource;
import la.jiangzhi.jz.data.entity.UserEntity;
import la.jiangzhi.jz.net.model.KeyValueInfo;
import la.jiangzhi.jz.net.model.UserInfo2;

public class UserSyncWriter extends BaseCache<UserInfo2, UserEntity> {
    public UserSyncWriter(CacheWriter<UserInfo2> writer, CacheReader<UserInfo2> reader, DataSource<UserEntity> dataSource) {
        super(writer, reader, dataSource);
    }

    private int updateUser(SQLiteDatabase database, UserInfo2 userInfo2) {
        ContentValues values = new ContentValues();
        values.put("user_sexy", userInfo2.sex);
        values.put("user_name", userInfo2.nickName);
        values.put("user_icon_url", userInfo2.headPic);
        values.put("user_bg_url", userInfo2.backPic);
        values.put("user_fans_count", userInfo2.fans);
        values.put("user_ifollow_count", userInfo2.follows);
        values.put("user_location", userInfo2.location);
        values.put("user_topic_num", userInfo2.topicNum);
        values.put("user_question_num",userInfo2.questionNum);
        values.put("user_answer_num",userInfo2.answerNum);
        values.put("user_naodong_num",userInfo2.naoDongNum);
        values.put("user_honor_name",userInfo2.honorName);
        values.put("user_level",userInfo2.level);
        // update returns the number of rows matched, so 0 tells saveItems that the user is new.
        int result = database.update("tb_user", values, "user_id=?", new String[]{formatUserId(userInfo2.userId)});
        if (userInfo2.moreInfo != null && userInfo2.moreInfo.length > 0) {
            for (KeyValueInfo moreInfo : userInfo2.moreInfo) {
                // Extra fields are upserted one by one: an update that touches no row falls back
                // to an insert. Entries with a null key are skipped by both helpers.
                if (updateUserExt(database, userInfo2.userId, moreInfo)==0){
                    insertUserExt(database, userInfo2.userId, moreInfo);
                }
            }
        }
        return result;
    }

    private long insertUser(SQLiteDatabase database, UserInfo2 user) {
        ContentValues values = new ContentValues();
        values.put("user_id", formatUserId(user.userId));
        values.put("user_sexy", user.sex);
        values.put("user_name", user.nickName);
        values.put("user_icon_url", user.headPic);
        values.put("user_bg_url", user.backPic);
        values.put("user_fans_count", user.fans);
        values.put("user_ifollow_count", user.follows);
        values.put("user_location", user.location);
        values.put("user_topic_num", user.topicNum);
        values.put("user_question_num",user.questionNum);
        values.put("user_answer_num",user.answerNum);
        values.put("user_naodong_num",user.naoDongNum);
        values.put("user_honor_name",user.honorName);
        values.put("user_level",user.level);
        // insert returns the new row id, or -1 on failure, which makes saveItems skip the follow
        // sync.
        long rowId = database.insert("tb_user", null, values);
        if (user.moreInfo != null && user.moreInfo.length > 0) {
            for (KeyValueInfo moreInfo : user.moreInfo) {
                // No update is tried first because the user row was just created, so its extra
                // fields are inserted directly.
                insertUserExt(database, user.userId, moreInfo);
            }
        }
        return rowId;
    }

    public static int deleteFollow(SQLiteDatabase database, long userId, long uin) {
        return database.delete("tb_follow_users", "user_id=? AND uin=?", new String[]{formatUserId(userId), formatUserId(uin)});
    }

    public static long insertFollow(SQLiteDatabase database, long userId, long uin, long sortValue) {
        ContentValues values = new ContentValues();
        values.put("user_id", formatUserId(userId));
        values.put("uin", formatUserId(uin));
        values.put("sort_data", sortValue);
        return database.insert("tb_follow_users", null, values);
    }

    public static int updateUserExt(SQLiteDatabase database, long userId, KeyValueInfo moreInfo) {
        int result = 0;
        if (moreInfo.key != null) {
            ContentValues values = new ContentValues();
            values.put("value", moreInfo.info);
            result = database.update("tb_user_ext", values, "user_id=? AND key=?", new String[]{formatUserId(userId), moreInfo.key});
        }
        return result;
    }

    public static long insertUserExt(SQLiteDatabase database, long userId, KeyValueInfo moreInfo) {
        long rowId = 0;
        if (moreInfo.key != null) {
            ContentValues values = new ContentValues();
            values.put("user_id", formatUserId(userId));
            values.put("key", moreInfo.key);
            values.put("value", moreInfo.info);
            rowId = database.insert("tb_user_ext", null, values);
        }
        return rowId;
    }

    private int deleteFollowTable(SQLiteDatabase database, String tableName, UserInfo2 userInfo, long uin) {
        return database.delete(tableName, "user_id=? AND uin=?", new String[]{formatUserId(userInfo.userId), formatUserId(uin)});
    }

    private long insertFollowTable(SQLiteDatabase database, String tableName, UserInfo2 userInfo, long uin) {
        ContentValues values = new ContentValues();
        values.put("user_id", formatUserId(userInfo.userId));
        // sort_data comes from the writer's sort value for this user, which sets the order of rows
        // in this table.
        values.put("sort_data", writer.getSortValue(userInfo));
        values.put("uin", formatUserId(uin));
        return database.insert(tableName, null, values);
    }

    /**
     * Only checks existence: the query fetches just _id and looks for at least one row.
     */
    private boolean hasFollow(SQLiteDatabase database, UserInfo2 userInfo, long uin) {
        Cursor cursor = database.query("tb_follow_users", new String[]{"_id"}, "user_id=? AND uin=?", new String[]{formatUserId(userInfo.userId), formatUserId(uin)}, null, null, null);
        boolean hasFollow = false;
        if (cursor.moveToNext()) {
            cursor.close();
            hasFollow = true;
        } else {
            cursor.close();
        }
        return hasFollow;
    }

    private void syncFollows(SQLiteDatabase database, UserInfo2 user) {
        if (writer.getTableName() != null) {
            // Deleting before inserting keeps one row per user and uin with a refreshed sort
            // value; the writer's sync time serves as the uin here.
            deleteFollowTable(database, writer.getTableName(), user, writer.getSyncTime());
            insertFollowTable(database, writer.getTableName(), user, writer.getSyncTime());
        }
    }

    private int deleteFollowsByUin(String tableName, SQLiteDatabase database, long uin) {
        return database.delete(tableName, "uin=?", new String[]{formatUserId(uin)});
    }

    @Override
    protected void saveItems(SQLiteDatabase database, List<UserInfo2> list) {
        if (list != null && list.size() != 0) {
            database.beginTransaction();
            for (UserInfo2 user : list) {
                // sortIndex rises by one per user, so users get consecutive local positions in
                // list order.
                user.localState = sortIndex;
                // updateUser returns a row count, not a row id. 0 means no existing row, so the
                // user is inserted, and any positive value, whether an update count or a new row
                // id, lets the follow sync run.
                long rowId = updateUser(database, user);
                if (rowId == 0) {
                    rowId = insertUser(database, user);
                }
                if (rowId > 0) {
                    syncFollows(database, user);
                    syncUserFollows(database, user);
                }
                sortIndex++;
            }
            database.setTransactionSuccessful();
            database.endTransaction();
        }
    }

    @Override
    protected void onPageSaved(SQLiteDatabase database, int start, int pageSize, List<UserInfo2> list) {
        // Clearing needs all three conditions: an enabled writer, page 1 and a table name. Later
        // pages never clear, so they add to the rows saved since page 1.
        if (writer.isEnabled2() && start == 1 && writer.getTableName() != null) {
            // Loading the first page replaces the rows kept for this uin
            deleteFollowsByUin(writer.getTableName(), database, writer.getSyncTime());
        }
    }

    protected void syncUserFollows(SQLiteDatabase database, UserInfo2 user) {
        // The account component supplies the signed-in user's id, which serves as the uin in
        // tb_follow_users.
        AccountManager accountManager = (AccountManager) ((DefaultAppInterface) App.getApp().getAppInterface()).getComponent("account");
        // followed == 1 adds a row with the user's followTime as its sort value, unless one
        // already exists. Any other value removes the row.
        if (user.followed == 1) {
            if (!hasFollow(database, user, accountManager.getUserId())) {
                insertFollow(database, user.userId, accountManager.getUserId(), user.followTime);
            }
        } else {
            deleteFollow(database, user.userId, accountManager.getUserId());
        }
    }
}
