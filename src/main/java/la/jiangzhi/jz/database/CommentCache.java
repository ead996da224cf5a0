/*
 * Caches the comments of one feed. When isEnabled2 is set and page 1 is saved, the feed's rows in
 * tb_comments are cleared first. Each comment is then updated, or inserted when no row matched,
 * and its author is added to tb_user if missing, all in one transaction.
 */
package la.jiangzhi.jz.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import la.jiangzhi.jz.data.entity.CommentEntity;
import la.jiangzhi.jz.loader.DataSource;
import la.jiangzhi.jz.net.model.CommentInfo;

public class CommentCache extends BaseCache<CommentInfo, CommentEntity> {
    /**
     * Used only to clear this feed's comments on page 1; inserted rows take feed_id from each
     * comment.
     */
    private long feedId;

    public CommentCache(CacheWriter<CommentInfo> cacheWriter, CacheReader<CommentInfo> cacheReader, DataSource<CommentEntity> nextLoader, long feedId) {
        super(cacheWriter, cacheReader, nextLoader);
        this.feedId = feedId;
    }

    private int deleteCommentsByFeed(SQLiteDatabase db, long feedId){
        return db.delete("tb_comments", "feed_id=?", new String[]{String.valueOf(feedId)});
    }

    /**
     * Changes only content and create_time, and returns the row count; 0 tells the caller the
     * comment is not stored yet.
     */
    static int updateComment(SQLiteDatabase db, CommentInfo comment){
        ContentValues values = new ContentValues();
        values.put("comment_content", comment.text);
        values.put("create_time", comment.time);
        return db.update("tb_comments", values, "comment_id=?", new String[]{String.valueOf(comment.commentId)});
    }

    public static long insertComment(SQLiteDatabase db, CommentInfo comment){
        ContentValues values = new ContentValues();
        values.put("comment_id", comment.commentId);
        values.put("feed_id", comment.feedId);
        // user_id is written only when comment.user is present.
        if (comment.user != null){
            values.put("user_id", formatUserId(comment.user.userId));
        }
        if (comment.text != null){
            values.put("comment_content", comment.text);
        }
        values.put("create_time", comment.time);

        return db.insert("tb_comments", null, values);
    }

    @Override
    protected void onPageSaved(SQLiteDatabase db, int page, int pageSize, List<CommentInfo> data) {
        // The clear runs only for page 1 and only when the writer enables it, so later pages add
        // to what page 1 left.
        if (writer.isEnabled2() && page == 1){
            deleteCommentsByFeed(db, feedId);
        }
    }

    @Override
    protected void saveItems(SQLiteDatabase db, List<CommentInfo> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        db.beginTransaction();
        for (CommentInfo comment : data){
            // The position is set on the comment object; insertComment does not write it to the
            // table.
            comment.localIndex = sortIndex;
            if (updateComment(db, comment) == 0){
                insertComment(db, comment);
            }

            // Authors already in tb_user are left unchanged; only missing ones are inserted.
            if (comment.user != null && !FeedCache.userExists(db, comment.user)){
                FeedCache.insertUser(db, comment.user);
            }

            sortIndex ++ ;
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

}
