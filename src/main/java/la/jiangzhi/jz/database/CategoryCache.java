/*
 * Stores category pages. In one transaction, each non-empty page empties tb_category and inserts
 * every category with the current sortIndex as sort_data. For each category it then replaces that
 * category's topic links in tb_rank_cat_topic, ordered by position in the topic list. A topic row
 * in tb_topics has its title updated and is inserted only when no row matched.
 */
package la.jiangzhi.jz.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import la.jiangzhi.jz.data.entity.TopicGroup;
import la.jiangzhi.jz.loader.DataSource;
import la.jiangzhi.jz.net.model.CategoryInfo;
import la.jiangzhi.jz.net.model.CategoryTopics;
import la.jiangzhi.jz.net.model.TopicInfo;

public class CategoryCache extends BaseCache<CategoryTopics, TopicGroup> {


    public CategoryCache(CacheWriter<CategoryTopics> cacheWrite, CacheReader<CategoryTopics> cacheRead, DataSource<TopicGroup> nextLoader) {
        super( cacheWrite, cacheRead, nextLoader);
    }

    private int deleteCategoryTopics(SQLiteDatabase db, int category){
        return db.delete("tb_rank_cat_topic", "cat_id=?", new String[]{String.valueOf(category)});
    }

    private int updateTopicTitle(SQLiteDatabase db, TopicInfo topic){
        ContentValues values = new ContentValues();
        values.put("topic_title", topic.topicName);

        return db.update("tb_topics", values, "topic_id=?", new String[]{String.valueOf(topic.topicId)});
    }

    /**
     * Returns how many topics were newly inserted into tb_topics. A null or empty array returns 0
     * and leaves the category's existing links in place, because the delete is skipped too. The
     * position i goes to localState and then to sort_data, so the third topic gets 2.
     */
    private int saveTopicsInCategory(SQLiteDatabase db, TopicInfo[] topics, int catId){
        int insertted = 0;
        if (topics != null && topics.length != 0) {
            deleteCategoryTopics(db, catId);
            for (int i = 0; i < topics.length; ++i){
                // An update count of 0 means the topic is not stored yet, so it is inserted whole.
                if (updateTopicTitle(db, topics[i]) == 0){
                    TopicCache.insertTopic(db, topics[i]);
                    insertted++;
                }
                topics[i].localState = i;
                insertCategoryTopic(db, topics[i], catId);
            }
        }

        return insertted;
    }

    private long insertCategory(SQLiteDatabase db, CategoryInfo category){
        ContentValues values = new ContentValues();
        values.put("cat_id", category.category);
        values.put("cat_name", category.name);
        values.put("cat_summery", category.summary);
        values.put("cat_uri", category.icon);
        values.put("cat_flag", category.flags);
        values.put("cat_description", category.description);
        values.put("sort_data", sortIndex);

        return db.insert("tb_category", null, values);
    }

    private long insertCategoryTopic(SQLiteDatabase db, TopicInfo topic, int catId) {
        ContentValues values = new ContentValues();
        values.put("cat_id", catId);
        values.put("topic_id", topic.topicId);
        values.put("sort_data", topic.localState);
        return db.insert("tb_rank_cat_topic", null, values);
    }



    @Override
    protected void onPageSaved(SQLiteDatabase db, int page, int pageSize, List<CategoryTopics> data) {
        // Empty pages stop here; the inherited hook does nothing either way.
        if (data == null || data.size() == 0){
            return ;
        }
        super.onPageSaved(db, page, pageSize, data);
    }

    @Override
    protected void saveItems(SQLiteDatabase db, List<CategoryTopics> data) {
        if (data == null || data.size() == 0) {
            return;
        }

        db.beginTransaction();
        // Every non-empty page removes all rows of tb_category before inserting its own
        // categories.
        db.delete("tb_category", null, null);

        for (CategoryTopics categoryTopics : data){
            insertCategory(db, categoryTopics.category);
            saveTopicsInCategory(db, categoryTopics.topicList, categoryTopics.category.category);
            // One step per category, so sort_data follows the order of the response.
            sortIndex++;
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }
}
