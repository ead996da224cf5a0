/*
 * Stores feed pages into shared tables and into a per-list table whose name, sort values and extra
 * columns come from the FeedSorter. saveItems uses each feed's flag to choose between upsert and
 * delete. An upsert tries an update first and inserts only when no row matched, for the feed, its
 * topic, its comments, their users and the list row. The current account's like row is rewritten
 * for each upserted feed. When isEnabled2 is set and a table is named, page 1 first clears the
 * list table through onPageSaved.
 */
package la.jiangzhi.jz.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.DefaultAppInterface;
import account.AccountManager;
import la.jiangzhi.jz.data.entity.FeedEntity;
import la.jiangzhi.jz.loader.DataSource;
import la.jiangzhi.jz.net.model.CommentInfo;
import la.jiangzhi.jz.net.model.FeedInfo;
import la.jiangzhi.jz.net.model.TopicInfo;
import la.jiangzhi.jz.net.model.UserInfo2;

public class FeedCache extends BaseCache<FeedInfo, FeedEntity> {

    /**
     * Same object as the writer, kept typed as FeedSorter for includeDistance and
     * isUpdateExisting.
     */
    protected FeedSorter sorter;

    public FeedCache(FeedSorter cacheWriter, CacheReader<FeedInfo> cacheReader, DataSource<FeedEntity> nextLoader) {
        super(cacheWriter, cacheReader, nextLoader);
        this.sorter = cacheWriter;
    }

    /**
     * Matches the account's id with the same formatUserId encoding that insertLike writes, so the
     * pair stays consistent.
     */
    public static int deleteLikedFeeds(SQLiteDatabase db, long feedId){
        AccountManager am = (AccountManager) ((DefaultAppInterface)App.getApp().getAppInterface()).getComponent("account");

        return db.delete("tb_like_feeds", "feed_id=? AND user_id=?",
                new String[]{String.valueOf(feedId), formatUserId(am.getUserId())});
    }

    static int updateComment(SQLiteDatabase db, CommentInfo comment){
        ContentValues values = new ContentValues();
        values.put("comment_content", comment.text);
        values.put("create_time", comment.time);
        return db.update("tb_comments", values, "comment_id=?", new String[]{String.valueOf(comment.commentId)});
    }

    /**
     * Removes only the tb_feeds row; pictures, comments, likes and list-table rows for the feed
     * stay.
     */
    static int deleteFeed(SQLiteDatabase db, FeedInfo feed){
        return db.delete("tb_feeds", "feed_id=?", new String[]{String.valueOf(feed.feedId)});
    }

    /**
     * Refreshes counters, update time and type, and distance only when requested; content, topic,
     * user and pictures are not touched. A return of 0 means no row exists yet.
     */
    public static int updateFeed(SQLiteDatabase db, FeedInfo feed, boolean includeDistance){
        ContentValues values = new ContentValues();
        values.put("feed_like_count", feed.praiseNum);
        values.put("feed_comment_num", feed.commentNum);
        values.put("update_time", feed.updateTime);
        values.put("feed_type", feed.type);
        values.put("feed_anwser_num", feed.answerNum);
        if (includeDistance){
            values.put("distance", feed.distance);
        }

        return db.update("tb_feeds", values, "feed_id=?", new String[]{String.valueOf(feed.feedId)});
    }

    static int updateTopic(SQLiteDatabase db, TopicInfo topic){
        ContentValues values = new ContentValues();
        values.put("topic_title", topic.topicName);
        values.put("topic_type", topic.type);

        return db.update("tb_topics", values, "topic_id=?", new String[]{String.valueOf(topic.topicId)});
    }

    public static long insertLike(SQLiteDatabase db, long feedId){
        AccountManager am = (AccountManager) ((DefaultAppInterface)App.getApp().getAppInterface()).getComponent("account");
        ContentValues values = new ContentValues();
        values.put("user_id", formatUserId(am.getUserId()));
        values.put("feed_id", feedId);
        return db.insert("tb_like_feeds", null, values);
    }

    static long insertFeedPic(SQLiteDatabase db, long feedId, String picUrl){
        ContentValues values = new ContentValues();
        values.put("feed_id", feedId);
        values.put("feed_pic_url", picUrl);
        return db.insert("tb_feed_pics", null, values);
    }


    /**
     * sort_data comes from the sorter, then fillValues may add or replace columns. feed_id is
     * stored as text here.
     */
    private long insertFeedIntoTable(SQLiteDatabase db, String tableName, FeedInfo feed){
        ContentValues values = new ContentValues();
        values.put("feed_id", String.valueOf(feed.feedId));
        values.put("sort_data", sorter.getSortValue(feed));
        sorter.fillValues(values, feed);

        return db.insert(tableName, null, values);
    }

    static long insertComment(SQLiteDatabase db, CommentInfo comment){
        ContentValues values = new ContentValues();
        values.put("comment_id", comment.commentId);
        values.put("feed_id", comment.feedId);
        if (comment.user != null){
            values.put("user_id", formatUserId(comment.user.userId));
        }
        if (comment.text != null){
            values.put("comment_content", comment.text);
        }
        values.put("create_time", comment.time);

        return db.insert("tb_comments", null, values);
    }

    public static long insertFeed(SQLiteDatabase db, FeedInfo feed){
        ContentValues values = new ContentValues();
        values.put("feed_id", feed.feedId);
        // topic_id and user_id are left unset when feed.topic or feed.user is null.
        if (feed.topic != null){
            values.put("topic_id", feed.topic.topicId);
        }
        if (feed.user != null){
            values.put("user_id", formatUserId(feed.user.userId));
        }
        values.put("create_time", feed.createTime);
        values.put("update_time", feed.updateTime);
        if (feed.text != null){
            values.put("feed_content", feed.text);
        }
        values.put("feed_type", feed.type);
        values.put("feed_like_count", feed.praiseNum);
        values.put("distance", feed.distance);
        values.put("feed_comment_num", feed.commentNum);
        values.put("feed_location", feed.location);
        values.put("feed_anwser_num", feed.answerNum);
        values.put("feed_question_text", feed.questionText);
        values.put("parent_id", feed.parentFeedId);

        // db.insert returns -1 on failure, so picture rows are added only for a feed row that was
        // actually inserted; they use feed.feedId, not the returned row id.
        long feedId = db.insert("tb_feeds", null, values);

        if (feedId >= 0 && feed.picUrls != null && feed.picUrls.size() > 0){
            for (String picUrl : feed.picUrls){
                insertFeedPic(db, feed.feedId, picUrl);
            }
        }

        return feedId;
    }

    static long insertTopic(SQLiteDatabase db, TopicInfo topic){
        ContentValues values = new ContentValues();
        values.put("topic_id", topic.topicId);
        values.put("topic_title", topic.topicName);
        values.put("topic_type", topic.type);

        return db.insert("tb_topics", null, values);
    }

    static long insertUser(SQLiteDatabase db, UserInfo2 user){
        ContentValues values = new ContentValues();
        values.put("user_id", formatUserId(user.userId));
        values.put("user_sexy", user.sex);
        values.put("user_name", user.nickName);
        values.put("user_icon_url", user.headPic);

        return db.insert("tb_user", null, values);
    }

    /**
     * Counts tb_user rows with the encoded id and closes the cursor on both branches; it is true
     * only when the count is above 0.
     */
    static boolean userExists(SQLiteDatabase db, UserInfo2 user){
        Cursor cursor = db.rawQuery("SELECT COUNT(user_id) FROM tb_user WHERE user_id='"
                + formatUserId(user.userId) + "'", null);
        if (cursor.moveToFirst()){
            int count = cursor.getInt(0);
            cursor.close();
            if (count > 0){
                return true;
            }
        } else {
            cursor.close();
        }

        return false;
    }

    /**
     * Returns the number of rows changed; saveToFeedTable treats 0 as "insert needed".
     */
    protected int updateSortData(SQLiteDatabase db, String tableName, FeedInfo feed){
        ContentValues values = new ContentValues();
        values.put("sort_data", sorter.getSortValue(feed));

        return db.update(tableName, values, "feed_id=?", new String[]{String.valueOf(feed.feedId)});
    }

    @Override
    protected void onPageSaved(SQLiteDatabase db, int page, int pageSize, List<FeedInfo> data) {
        //刷新第1页之前，先删除该分组之前所有
        if (sorter.isEnabled2() && sorter.getTableName() != null && page == 1) {
            deleteFeeds(db, sorter.getSyncTime());
        }
    }

    @Override
    protected void saveItems(SQLiteDatabase db, List<FeedInfo> data) {
        if (data == null || data.size() == 0){
            return ;
        }
        db.beginTransaction();
        for (FeedInfo feed : data){
            // The position is recorded on the feed object before the flag is examined.
            feed.localState = sortIndex;
            // Flags 0 and 1 upsert, 2 deletes the feed row, and any other value only advances
            // sortIndex.
            switch (feed.flag){
                case 0:
                case 1:
                    if (updateFeed(db, feed, sorter.includeDistance()) == 0){
                        insertFeed(db, feed);
                    }

                    if (feed.topic != null && updateTopic(db, feed.topic) == 0){
                        insertTopic(db, feed.topic);
                    }

                    if (feed.user != null && !userExists(db, feed.user)){
                        insertUser(db, feed.user);
                    }

                    if (feed.commentList != null && feed.commentList.size() > 0){
                        for (CommentInfo comment : feed.commentList){
                            // insertComment leaves user_id unset when comment.user is null.
                            if (updateComment(db, comment) == 0){
                                insertComment(db, comment);
                            }

                            if (comment.user != null && !userExists(db, comment.user)){
                                insertUser(db, comment.user);
                            }
                        }
                    }

                    saveToFeedTable(db, feed);
                    // Delete then insert, so after this the account has one like row for the feed
                    // when hasPraised is 1 and none otherwise.
                    deleteLikedFeeds(db, feed.feedId);
                    if (feed.hasPraised == 1) {
                        insertLike(db, feed.feedId);
                    }
                    break;
                case 2:
                    deleteFeed(db, feed);
                    break;
                default:
                    break;
            }
            // Advances for every feed, including deleted and unknown ones, so positions follow the
            // order of the response.
            sortIndex++;
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * With no table name nothing is written. With isUpdateExisting, the sort_data of an existing
     * row is refreshed and a missing row is inserted; otherwise it inserts without checking.
     */
    protected void saveToFeedTable(SQLiteDatabase db, FeedInfo feed){
        if (sorter.getTableName() != null) {
            if (sorter.isUpdateExisting()) {
                if (updateSortData(db, sorter.getTableName(), feed) == 0) {
                    insertFeedIntoTable(db, sorter.getTableName(), feed);
                }
            } else {
                insertFeedIntoTable(db, sorter.getTableName(), feed);
            }
        }
    }

    /**
     * A uin above 0 deletes only rows whose uin column holds the encoded id. With 0 or a negative
     * value both arguments stay null and every row of the sorter's table is deleted.
     */
    protected int deleteFeeds(SQLiteDatabase db, long uin){
        String whereClause = null;
        String[] whereArgs = null;
        if (uin > 0) {
            whereClause = "uin=?";
            whereArgs = new String[]{formatUserId(uin)};
        }

        return db.delete(sorter.getTableName(), whereClause, whereArgs);
    }
}
