/*
 * Reads one page of comments matching the scope's filter, ordered by create_time in the scope's
 * direction. It builds a user for each comment from the encoded id and then lets
 * FeedLoader.attachCommentUsers fill in user details. hasMore checks for a following page by
 * running the same query one page further on.
 */
package la.jiangzhi.jz.cache.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import la.jiangzhi.jz.loader.LoadCallback;
import la.jiangzhi.jz.data.entity.CommentEntity;
import la.jiangzhi.jz.data.entity.UserEntity;

public class CommentQuery extends PagedDataSource<CommentEntity> {


    public CommentQuery(QueryScope sqlSource) {
        this.sqlSource = sqlSource;
    }

    @Override
    protected List<CommentEntity> queryPage(SQLiteDatabase database, int start, int pageSize,
                                            LoadCallback<CommentEntity> callback) {
        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append("SELECT * FROM ");
        sqlBuilder.append("tb_comments");
        // The filter is pasted in with nothing around it before "ORDER BY", so it must supply its
        // own leading and trailing spaces.
        sqlBuilder.append(sqlSource.filter());
        sqlBuilder.append("ORDER BY ");
        sqlBuilder.append("create_time");
        sqlBuilder.append(sqlSource.order());
        sqlBuilder.append(" LIMIT ");
        sqlBuilder.append(pageSize);
        sqlBuilder.append(" OFFSET ");
        // Pages are 1-based: start 1 with pageSize 20 gives OFFSET 0, and start 2 gives OFFSET 20.
        sqlBuilder.append((start - 1) * pageSize);

        List<CommentEntity> comments = new ArrayList<CommentEntity>();
        Cursor cursor = database.rawQuery(sqlBuilder.toString(), null);
        while (cursor.moveToNext()) {
            CommentEntity commentEntity = new CommentEntity();
            commentEntity.setId(cursor.getInt(0));

            // Column 2 holds the user id in encoded form. The raw string is kept as the name, and
            // decodeId turns it into the numeric id.
            String userId = cursor.getString(2);
            UserEntity user = new UserEntity();
            user.setName(userId);
            user.setId(decodeId(userId));
            commentEntity.setUser(user);

            commentEntity.setCreateTime(cursor.getLong(3));
            commentEntity.setContent(cursor.getString(4));
            comments.add(commentEntity);
        }
        cursor.close();
        FeedLoader.attachCommentUsers(database, comments);
        return comments;
    }

    @Override
    protected boolean hasMore(SQLiteDatabase database, int start, int pageSize) {
        boolean hasMore = false;
        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append("SELECT * FROM ");
        sqlBuilder.append("tb_comments");
        sqlBuilder.append(sqlSource.filter());
        sqlBuilder.append("ORDER BY ");
        sqlBuilder.append("create_time");
        sqlBuilder.append(sqlSource.order());
        sqlBuilder.append(" LIMIT ");
        sqlBuilder.append(pageSize);
        sqlBuilder.append(" OFFSET ");
        // start * pageSize is where the next page begins, e.g. start 2 with size 20 gives OFFSET
        // 40.
        sqlBuilder.append(start * pageSize);
        Cursor cursor = database.rawQuery(sqlBuilder.toString(), null);
        if (cursor.moveToFirst()) {
            // True when the next page's first row has a positive column 0, the comment id; an
            // empty next page gives false.
            hasMore = cursor.getInt(0) > 0;
            cursor.close();
        } else {
            cursor.close();
        }
        return hasMore;
    }

}
