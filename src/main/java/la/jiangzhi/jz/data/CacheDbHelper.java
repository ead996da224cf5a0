/*
 * Builds and migrates the SQLite cache file data_cache at schema version 8. onCreate runs each
 * private create method once to lay out topic, user, feed, comment, message, category and
 * promotion tables. Most list tables hold only a key into tb_topics, tb_user or tb_feeds plus a
 * uin and a sort_data column, so each entity row is stored once and listed many times. onUpgrade
 * either patches a version-7 file in place or drops every table and rebuilds, discarding all
 * cached rows.
 */
package la.jiangzhi.jz.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CacheDbHelper extends SQLiteOpenHelper {
    public CacheDbHelper(Context context) {
        // Raising the 8 makes SQLiteOpenHelper call onUpgrade on existing files with their stored
        // version; the null factory gives default cursors.
        super(context, "data_cache", null, 8);
    }

    private void createPromotionActivityTable(SQLiteDatabase db) {
        // activity_id is an INTEGER PRIMARY KEY and so aliases the rowid: inserting an id already
        // stored is a conflict, not a second row. onUpgrade also calls this method, so a change
        // here changes what a version-7 file receives.
        db.execSQL("CREATE TABLE tb_promotion_activity(" +
                "activity_id INTEGER PRIMARY KEY, " +
                "uin TEXT, " +
                "activity_url TEXT NOT NULL, " +
                "activity_banner TEXT NOT NULL, " +
                "activity_name TEXT, " +
                "sort_data INTEGER DEFAULT 0" +
                ")");
    }

    /*------------------------------Topic表-----------------------------------*/
    private void createRankCatTopicTable(SQLiteDatabase db) {
        // Ties a cat_id to topics. Unlike the other list tables it has no uin column, and cat_id
        // has no foreign key into tb_category, so only removing the topic can cascade here.
        db.execSQL("CREATE TABLE tb_rank_cat_topic(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "cat_id INTEGER NOT NULL, " +
                "topic_id INTEGER NOT NULL, " +
                "feed_id INTEGER, " +
                "sort_data INTEGER DEFAULT 0, " +
                "FOREIGN KEY(topic_id)REFERENCES tb_topics(topic_id) ON DELETE CASCADE" +
                ")");
    }
    private void createTopicsTable(SQLiteDatabase db) {
        // One row per topic for the list tables to point at. topic_id doubles as the rowid, so an
        // insert with an existing id conflicts. Counters and flags fall back to 0 when a row omits
        // them.
        db.execSQL("CREATE TABLE tb_topics(" +
                "topic_id INTEGER PRIMARY KEY, " +
                "topic_title TEXT NOT NULL, " +
                "create_time INTEGER DEFAULT 0, " +
                "user_id TEXT, " +
                "update_time INTEGER DEFAULT 0, " +
                "topic_feeds_count INTEGER DEFAULT 0, " +
                "topic_follower_count INTEGER DEFAULT 0, " +
                "flag INTEGER DEFAULT 0, " +
                "topic_type INTEGER DEFAULT 0, " +
                "qNum INTEGER DEFAULT 0, " +
                "aNum INTEGER DEFAULT 0, " +
                "recommend INTEGER DEFAULT 0, " +
                "pic_url TEXT " +
                ")");
    }

    private void createHotTopicsRankTable(SQLiteDatabase db) {
        // List tables of this shape keep only a pointer and an order. The AUTOINCREMENT _id lets
        // one topic_id appear in several rows, for example once per uin, and sort_data orders
        // them. ON DELETE CASCADE removes these entries with their tb_topics row only on
        // connections where SQLite foreign keys are turned on.
        db.execSQL("CREATE TABLE tb_hot_topics_rank(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "uin TEXT, " +
                "topic_id INTEGER NOT NULL, " +
                "sort_data INTEGER DEFAULT 0," +
                "FOREIGN KEY(topic_id)REFERENCES tb_topics(topic_id) ON DELETE CASCADE" +
                ")");
    }

    private void createRecommendTopicsTable(SQLiteDatabase db) {
        // Same layout as tb_hot_topics_rank; only the table name separates recommended topics from
        // ranked ones.
        db.execSQL("CREATE TABLE tb_recommend_topics(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "uin TEXT, " +
                "topic_id INTEGER NOT NULL, " +
                "sort_data INTEGER DEFAULT 0," +
                "FOREIGN KEY(topic_id)REFERENCES tb_topics(topic_id) ON DELETE CASCADE" +
                ")");
    }

    private void createFollowTopicsTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE tb_follow_topics(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "uin TEXT, " +
                "topic_id INTEGER NOT NULL, " +
                "sort_data INTEGER DEFAULT 0," +
                "FOREIGN KEY(topic_id)REFERENCES tb_topics(topic_id) ON DELETE CASCADE" +
                ")");
    }

    private void createCreatedTopicsTable(SQLiteDatabase db) {
        // onUpgrade reuses this method for version-7 files, so a change here also changes what an
        // upgraded file receives.
        db.execSQL("CREATE TABLE tb_created_topics(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "uin TEXT, " +
                "topic_id INTEGER NOT NULL, " +
                "sort_data INTEGER DEFAULT 0," +
                "FOREIGN KEY(topic_id)REFERENCES tb_topics(topic_id) ON DELETE CASCADE" +
                ")");
    }

    /*------------------------------User表-----------------------------------*/
    private void createUserTable(SQLiteDatabase db) {
        // NOT NULL is spelled out because SQLite otherwise accepts NULL in a primary key that is
        // not INTEGER. Being TEXT, user_id compares as a string and is not a rowid alias.
        // user_level starts at 1, while the other counters start at 0.
        db.execSQL("CREATE TABLE tb_user(" +
                "user_id TEXT NOT NULL PRIMARY KEY, " +
                "user_name TEXT, " +
                "user_sexy INTEGER DEFAULT 0, " +
                "user_icon_url TEXT, " +
                "user_bg_url TEXT, " +
                "user_location TEXT, " +
                "user_ifollow_count INTEGER DEFAULT 0, " +
                "user_fans_count INTEGER DEFAULT 0, " +
                "user_topic_num INTEGER DEFAULT 0, " +
                "user_question_num INTEGER DEFAULT 0, " +
                "user_answer_num INTEGER DEFAULT 0, " +
                "user_naodong_num INTEGER DEFAULT 0, " +
                "user_honor_name TEXT, " +
                "user_level INTEGER DEFAULT 1 " +
                ")");
    }

    private void createUserExtTable(SQLiteDatabase db) {
        // Free-form key/value pairs per user. Nothing makes (user_id, key) unique, so the same key
        // can be stored twice for one user.
        db.execSQL("CREATE TABLE tb_user_ext(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "user_id TEXT NOT NULL, " +
                "key TEXT, " +
                "value TEXT," +
                "FOREIGN KEY(user_id)REFERENCES tb_user(user_id) ON DELETE CASCADE" +
                ")");
    }

    private void createRecommendUsersTable(SQLiteDatabase db) {
        // The user list tables follow the topic list layout but point into tb_user by the text
        // user_id.
        db.execSQL("CREATE TABLE tb_recommend_users(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "uin TEXT, " +
                "user_id TEXT NOT NULL, " +
                "sort_data INTEGER DEFAULT 0," +
                "FOREIGN KEY(user_id)REFERENCES tb_user(user_id) ON DELETE CASCADE" +
                ")");
    }

    private void createHotUsersTable(SQLiteDatabase db) {
        // Also created by the version 7 to 8 upgrade through this same method.
        db.execSQL("CREATE TABLE tb_hot_users(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "uin TEXT, " +
                "user_id TEXT NOT NULL, " +
                "sort_data INTEGER DEFAULT 0," +
                "FOREIGN KEY(user_id)REFERENCES tb_user(user_id) ON DELETE CASCADE" +
                ")");
    }

    private void createFollowUsersTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE tb_follow_users(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "uin TEXT, " +
                "user_id TEXT NOT NULL, " +
                "sort_data INTEGER DEFAULT 0," +
                "FOREIGN KEY(user_id)REFERENCES tb_user(user_id) ON DELETE CASCADE" +
                ")");
    }

    private void createFansUsersTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE tb_fans_users(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "uin TEXT, " +
                "user_id TEXT NOT NULL, " +
                "sort_data INTEGER DEFAULT 0," +
                "FOREIGN KEY(user_id)REFERENCES tb_user(user_id) ON DELETE CASCADE" +
                ")");
    }

    /*------------------------------Feed表-----------------------------------*/
    private void createFeedsTable(SQLiteDatabase db) {
        // feed_id is the rowid alias, and create_time, update_time and feed_content are NOT NULL,
        // so an insert missing any of them fails. Only topic_id has a foreign key; user_id is not
        // tied to tb_user. With foreign keys on, deleting a topic cascades to its feeds and from
        // them to pictures, comments and feed list rows.
        db.execSQL("CREATE TABLE tb_feeds(" +
                "feed_id INTEGER PRIMARY KEY, " +
                "topic_id INTEGER NOT NULL, " +
                "user_id TEXT NOT NULL, " +
                "create_time INTEGER NOT NULL, " +
                "update_time INTEGER NOT NULL, " +
                "feed_like_count INTEGER DEFAULT 0, " +
                "distance INTEGER DEFAULT 0, " +
                "feed_content TEXT NOT NULL, " +
                "feed_type INTEGER DEFAULT 0, " +
                "feed_location TEXT ," +
                "flag INTEGER DEFAULT 0, " +
                "feed_comment_num INTEGER DEFAULT 0, " +
                "parent_id INTEGER DEFAULT 0, " +
                "feed_anwser_num INTEGER DEFAULT 0, " +
                "feed_question_text TEXT, " +
                "FOREIGN KEY(topic_id)REFERENCES tb_topics(topic_id) ON DELETE CASCADE" +
                ")");
    }

    private void createFeedPicsTable(SQLiteDatabase db) {
        // One row per picture URL, so a feed with three pictures has three rows. Their only order
        // is the _id insertion order, since the table has no sort column.
        db.execSQL("CREATE TABLE tb_feed_pics(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "feed_id INTEGER NOT NULL, " +
                "feed_pic_url TEXT NOT NULL," +
                "FOREIGN KEY(feed_id)REFERENCES tb_feeds(feed_id) ON DELETE CASCADE" +
                ")");
    }

    private void createHotFeedsRankTable(SQLiteDatabase db) {
        // The feed list tables repeat the list layout with feed_id as the pointer into tb_feeds.
        db.execSQL("CREATE TABLE tb_hot_feeds_rank(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "uin TEXT, " +
                "feed_id INTEGER NOT NULL, " +
                "sort_data INTEGER DEFAULT 0," +
                "FOREIGN KEY(feed_id)REFERENCES tb_feeds(feed_id) ON DELETE CASCADE" +
                ")");
    }

    private void createNewsFeedsRankTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE tb_news_feeds_rank(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "uin TEXT, " +
                "feed_id INTEGER NOT NULL, " +
                "sort_data INTEGER DEFAULT 0," +
                "FOREIGN KEY(feed_id)REFERENCES tb_feeds(feed_id) ON DELETE CASCADE" +
                ")");
    }

    private void createFollowFeedsTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE tb_follow_feeds(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "uin TEXT, " +
                "feed_id INTEGER NOT NULL, " +
                "sort_data INTEGER DEFAULT 0," +
                "FOREIGN KEY(feed_id)REFERENCES tb_feeds(feed_id) ON DELETE CASCADE" +
                ")");
    }

    private void createNearbyFeedsRankTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE tb_nearby_feeds_rank(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "uin TEXT, " +
                "feed_id INTEGER NOT NULL, " +
                "sort_data INTEGER DEFAULT 0," +
                "FOREIGN KEY(feed_id)REFERENCES tb_feeds(feed_id) ON DELETE CASCADE" +
                ")");
    }
    private void createJoinFeedsTable(SQLiteDatabase db) {
        // Adds feed_type to the feed list layout. The 7 to 8 upgrade adds the same column with the
        // same default of 0 to older files.
        db.execSQL("CREATE TABLE tb_join_feeds(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "uin TEXT, " +
                "feed_id INTEGER NOT NULL, " +
                "sort_data INTEGER DEFAULT 0,feed_type INTEGER DEFAULT 0," +
                "FOREIGN KEY(feed_id)REFERENCES tb_feeds(feed_id) ON DELETE CASCADE" +
                ")");
    }

    private void createRankWordFeedsTable(SQLiteDatabase db) {
        // topic_id is a plain column here; only feed_id has a foreign key. Removing a topic
        // therefore reaches these rows only through the cascade on its feeds.
        db.execSQL("CREATE TABLE tb_rank_word_feeds(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "uin TEXT, " +
                "feed_id INTEGER NOT NULL, " +
                "topic_id INTEGER NOT NULL, " +
                "feed_type INTEGER DEFAULT 0," +
                "sort_data INTEGER DEFAULT 0," +
                "FOREIGN KEY(feed_id)REFERENCES tb_feeds(feed_id) ON DELETE CASCADE" +
                ")");
    }

    private void createCommentsTable(SQLiteDatabase db) {
        // comment_id is the rowid alias, so saving a comment with an id already stored conflicts
        // instead of duplicating it. user_id is not tied to tb_user.
        db.execSQL("CREATE TABLE tb_comments(" +
                "comment_id INTEGER PRIMARY KEY, " +
                "feed_id INTEGER NOT NULL, " +
                "user_id TEXT NOT NULL, " +
                "create_time INTEGER NOT NULL, " +
                "comment_content TEXT NOT NULL," +
                "FOREIGN KEY(feed_id)REFERENCES tb_feeds(feed_id) ON DELETE CASCADE" +
                ")");
    }

    private void createLikeFeedsTable(SQLiteDatabase db) {
        // Declares two foreign keys, so deleting either the feed or the user removes the like row
        // when cascades are on. Nothing in the schema stops the same user and feed from being
        // stored twice.
        db.execSQL("CREATE TABLE tb_like_feeds(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "feed_id INTEGER NOT NULL, " +
                "user_id TEXT NOT NULL, " +
                "like_time INTEGER DEFAULT 0," +
                "FOREIGN KEY(feed_id)REFERENCES tb_feeds(feed_id) ON DELETE CASCADE," +
                "FOREIGN KEY(user_id)REFERENCES tb_user(user_id) ON DELETE CASCADE" +
                ")");
    }

    private void createMessagesTable(SQLiteDatabase db) {
        // Messages copy feed, topic and user fields into their own columns and declare no foreign
        // keys, so their rows stay when the feed or user they mention is deleted. uin,
        // create_time, msg_type and msg_create_time are required.
        db.execSQL("CREATE TABLE tb_messages(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "uin TEXT NOT NULL, " +
                "create_time INTEGER NOT NULL, " +
                "msg_type INTEGER NOT NULL, " +
                "msg_txt TEXT, " +
                "msg_uri TEXT, " +
                "feed_id INTEGER, " +
                "feed_pic_url TEXT, " +
                "feed_content TEXT, " +
                "topic_title TEXT, " +
                "user_id TEXT, " +
                "user_name TEXT, " +
                "user_icon_url TEXT, " +
                "msg_create_time INTEGER NOT NULL, " +
                "msg_life_time INTEGER, " +
                "msg_is_top INTEGER " +
                ")");
    }

    private void createRankWordQaTable(SQLiteDatabase db) {
        // Follows tb_rank_word_feeds and adds parent_id, which defaults to 0.
        db.execSQL("CREATE TABLE tb_rank_word_qa(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "uin TEXT, " +
                "feed_id INTEGER NOT NULL, " +
                "topic_id INTEGER NOT NULL, " +
                "feed_type INTEGER DEFAULT 0," +
                "sort_data INTEGER DEFAULT 0," +
                "parent_id INTEGER DEFAULT 0," +
                "FOREIGN KEY(feed_id)REFERENCES tb_feeds(feed_id) ON DELETE CASCADE" +
                ")");
    }

    private void createRankQaTable(SQLiteDatabase db) {
        // ref_id defaults to 0 and, like the parent_id columns, links to another row by value
        // only, with no foreign key behind it.
        db.execSQL("CREATE TABLE tb_rank_qa(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "uin TEXT, " +
                "feed_id INTEGER NOT NULL, " +
                "feed_type INTEGER DEFAULT 0," +
                "sort_data INTEGER DEFAULT 0," +
                "ref_id INTEGER DEFAULT 0," +
                "FOREIGN KEY(feed_id)REFERENCES tb_feeds(feed_id) ON DELETE CASCADE" +
                ")");
    }
    /**
     * 保存问题下的答案列表
     */
    private void createRankAnwserTable(SQLiteDatabase db) {
        // parent_id holds the owning row's id by value only. Only feed_id cascades, so deleting
        // the parent does not remove these rows unless their own feed is deleted too.
        db.execSQL("CREATE TABLE tb_rank_anwser(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "uin TEXT, " +
                "feed_id INTEGER NOT NULL, " +
                "sort_data INTEGER DEFAULT 0," +
                "parent_id INTEGER DEFAULT 0," +
                "FOREIGN KEY(feed_id)REFERENCES tb_feeds(feed_id) ON DELETE CASCADE" +
                ")");
    }

    /*------------------------------CATEGORY表-----------------------------------*/
    private void createCategoryTable(SQLiteDatabase db) {
        // cat_id is the rowid alias. cat_flag defaults to 1, where the flag columns in the other
        // tables default to 0.
        db.execSQL("CREATE TABLE tb_category(" +
                "cat_id INTEGER PRIMARY KEY, " +
                "cat_name TEXT NOT NULL, " +
                "cat_summery TEXT, " +
                "cat_uri TEXT, " +
                "cat_flag INTEGER DEFAULT 1, " +
                "cat_description TEXT, " +
                "sort_data INTEGER DEFAULT 0" +
                ")");
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs inside the helper's transaction on a file with no tables. None of the CREATE
        // statements use IF NOT EXISTS, so running this over existing tables would throw, which is
        // why onUpgrade drops everything first.
        createTopicsTable(db);
        createHotTopicsRankTable(db);
        createFollowTopicsTable(db);
        createCreatedTopicsTable(db);
        createRecommendTopicsTable(db);
        createUserTable(db);
        createUserExtTable(db);
        createFollowUsersTable(db);
        createFansUsersTable(db);
        createRecommendUsersTable(db);
        createHotUsersTable(db);
        createFeedsTable(db);
        createFeedPicsTable(db);
        createHotFeedsRankTable(db);
        createFollowFeedsTable(db);
        createNearbyFeedsRankTable(db);
        createNewsFeedsRankTable(db);

        createJoinFeedsTable(db);
        createCommentsTable(db);
        createLikeFeedsTable(db);
        createRankWordFeedsTable(db);
        createMessagesTable(db);
        createRankWordQaTable(db);
        createRankQaTable(db);
        createRankAnwserTable(db);
        createCategoryTable(db);
        createRankCatTopicTable(db);
        createPromotionActivityTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Android calls onUpgrade only when newVersion is greater, so this branch is the one exact
        // step from 7 to 8. The added column definitions repeat those in createUserTable and
        // createJoinFeedsTable, so old rows get the same defaults: 0, or 1 for user_level. If any
        // statement throws, the helper's transaction rolls back and the file keeps version 7.
        if (oldVersion == 7 && newVersion == 8) {
            //local user
            db.execSQL("ALTER TABLE tb_user ADD user_topic_num INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE tb_user ADD user_question_num INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE tb_user ADD user_answer_num INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE tb_user ADD user_naodong_num INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE tb_user ADD user_honor_name TEXT");
            db.execSQL("ALTER TABLE tb_user ADD user_level INTEGER DEFAULT 1");
            db.execSQL("ALTER TABLE tb_join_feeds ADD feed_type INTEGER DEFAULT 0");

            // These CREATE statements have no IF NOT EXISTS, so this path requires that a
            // version-7 file lacks all three tables.
            createCreatedTopicsTable(db);
            createHotUsersTable(db);
            createPromotionActivityTable(db);

        } else if(oldVersion != newVersion){
            // Any other jump, for example 6 to 8, lands here. The list covers every table onCreate
            // makes, so onCreate's plain CREATE statements cannot hit an existing table; a table
            // added to onCreate must be added here too. IF EXISTS lets each drop pass whether or
            // not the table is present, as with tb_activities, which onCreate never creates.
            db.execSQL("DROP TABLE IF EXISTS tb_activities");
            db.execSQL("DROP TABLE IF EXISTS tb_recommend_topics");
            db.execSQL("DROP TABLE IF EXISTS tb_comments");
            db.execSQL("DROP TABLE IF EXISTS tb_feed_pics");
            db.execSQL("DROP TABLE IF EXISTS tb_feeds");
            db.execSQL("DROP TABLE IF EXISTS tb_hot_feeds_rank");
            db.execSQL("DROP TABLE IF EXISTS tb_hot_topics_rank");
            db.execSQL("DROP TABLE IF EXISTS tb_follow_feeds");
            db.execSQL("DROP TABLE IF EXISTS tb_follow_topics");
            db.execSQL("DROP TABLE IF EXISTS tb_created_topics");
            db.execSQL("DROP TABLE IF EXISTS tb_follow_users");
            db.execSQL("DROP TABLE IF EXISTS tb_join_feeds");
            db.execSQL("DROP TABLE IF EXISTS tb_like_feeds");
            db.execSQL("DROP TABLE IF EXISTS tb_fans_users");
            db.execSQL("DROP TABLE IF EXISTS tb_nearby_feeds_rank");
            db.execSQL("DROP TABLE IF EXISTS tb_news_feeds_rank");
            db.execSQL("DROP TABLE IF EXISTS tb_topics");
            db.execSQL("DROP TABLE IF EXISTS tb_user");
            db.execSQL("DROP TABLE IF EXISTS tb_user_ext");
            db.execSQL("DROP TABLE IF EXISTS tb_recommend_users");
            db.execSQL("DROP TABLE IF EXISTS tb_rank_word_feeds");
            db.execSQL("DROP TABLE IF EXISTS tb_messages");
            db.execSQL("DROP TABLE IF EXISTS tb_rank_qa");
            db.execSQL("DROP TABLE IF EXISTS tb_rank_anwser");
            db.execSQL("DROP TABLE IF EXISTS tb_rank_word_qa");
            db.execSQL("DROP TABLE IF EXISTS tb_category");
            db.execSQL("DROP TABLE IF EXISTS tb_rank_cat_topic");
            db.execSQL("DROP TABLE IF EXISTS tb_hot_users");
            db.execSQL("DROP TABLE IF EXISTS tb_promotion_activity");

            // Rebuilding starts the cache empty; nothing from the dropped tables is carried over.
            onCreate(db);
        }
    }
}
