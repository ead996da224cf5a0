/*
 * Builds the topic-group list: each category row from the table named by the scope becomes a group
 * holding its category plus up to three of its topics, fetched with one extra query per category.
 * The paging arguments are ignored, so each call returns every category in sort order. hasMore
 * always reports false, so callers see a single page.
 */
package la.jiangzhi.jz.cache.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import la.jiangzhi.jz.loader.LoadCallback;
import la.jiangzhi.jz.data.entity.CategoryEntity;
import la.jiangzhi.jz.data.entity.TopicEntity;
import la.jiangzhi.jz.data.entity.TopicGroup;

public class CategoryQuery extends PagedDataSource<TopicGroup> {


    public CategoryQuery(QueryScope sqlSource) {
        this.sqlSource = sqlSource;
    }

    /**
     * Joins topics to the category-topic link table and keeps those linked to this category. It
     * orders them by the link's sort_data ascending and caps the result at the first three;
     * TopicLoader fills the list from that SQL. The id is an int, so concatenating it cannot break
     * the statement.
     */
    private List<TopicEntity> queryTopicsByCategory(SQLiteDatabase database, int catId) {
        List<TopicEntity> topics = new ArrayList<TopicEntity>();
        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append("SELECT * FROM ");
        sqlBuilder.append("tb_topics");
        sqlBuilder.append(" INNER JOIN ");
        sqlBuilder.append("tb_rank_cat_topic");
        sqlBuilder.append(" ON ");
        sqlBuilder.append("tb_topics");
        sqlBuilder.append(".[");
        sqlBuilder.append("topic_id");
        sqlBuilder.append("]=");
        sqlBuilder.append("tb_rank_cat_topic");
        sqlBuilder.append(".[");
        sqlBuilder.append("topic_id");
        sqlBuilder.append("] WHERE ");
        sqlBuilder.append("tb_rank_cat_topic");
        sqlBuilder.append(".[");
        sqlBuilder.append("cat_id");
        sqlBuilder.append("]=");
        sqlBuilder.append(catId);
        sqlBuilder.append(" ORDER BY ");
        sqlBuilder.append("tb_rank_cat_topic");
        sqlBuilder.append(".[");
        sqlBuilder.append("sort_data");
        sqlBuilder.append("] ASC LIMIT 3 OFFSET 0");
        TopicLoader.loadTopics(database, sqlBuilder.toString(), topics);
        return topics;
    }


    @Override
    protected List<TopicGroup> queryPage(SQLiteDatabase database, int start, int pageSize,
                                         LoadCallback<TopicGroup> callback) {
        List<TopicGroup> groups = new ArrayList<TopicGroup>();
        // buildQuery here never returns null, so this check only matters for a subclass that
        // overrides it.
        String sql = buildQuery(start, pageSize);
        if (sql != null) {
            Cursor cursor = database.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                final CategoryEntity category = new CategoryEntity();
                // Columns are read by position 0 to 5, so this relies on the table's columns being
                // id, name, icon url, description, level and url in that order.
                category.setCategoryId(cursor.getInt(0));
                category.setName(cursor.getString(1));
                category.setIconUrl(cursor.getString(2));
                category.setDescription(cursor.getString(3));
                category.setLevel(cursor.getInt(4));
                category.setUrl(cursor.getString(5));

                TopicGroup group = new TopicGroup();
                group.setCategory(category);
                // One topic query runs for each category row while the category cursor is still
                // open.
                group.setTopics(queryTopicsByCategory(database, category.getCategoryId()));
                groups.add(group);
            }
            cursor.close();
        }

        return groups;
    }

    @Override
    protected boolean hasMore(SQLiteDatabase database, int start, int pageSize) {
        return false;
    }

    protected String buildQuery(int start, int pageSize) {
        // start and pageSize are unused. order() is appended right after sort_data, so it must
        // begin with a space, e.g. " DESC", or be empty for ascending order.
        return "SELECT * FROM " + sqlSource.tableName() + " ORDER BY sort_data" + sqlSource.order();
    }
}
