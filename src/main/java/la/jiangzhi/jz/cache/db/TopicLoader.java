/*
 * Builds pages that pair each topic with a feed from the same scope. queryPage runs two joins
 * against the scope's key table with the same page and size. One join loads topics through the
 * topic cache with loadTopics, and the other loads feeds into a map keyed by topic id. Each topic
 * then gets the feed stored under its id, or null when no feed was read for it, and hasMore counts
 * the rows of the following page.
 */
package la.jiangzhi.jz.cache.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import la.jiangzhi.jz.loader.LoadCallback;
import la.jiangzhi.jz.data.entity.CommentEntity;
import la.jiangzhi.jz.data.entity.FeedEntity;
import la.jiangzhi.jz.data.entity.FeedTopicRef;
import la.jiangzhi.jz.data.entity.TopicEntity;
import la.jiangzhi.jz.data.entity.UserEntity;
import la.jiangzhi.jz.cache.EntityCaches;

public class TopicLoader extends PagedDataSource<FeedTopicRef> {

	public TopicLoader(QueryScope sqlSource) {
		this.sqlSource = sqlSource;
	}

	/**
	 * Runs the given SQL and appends one topic per row to the list, reusing and overwriting the
	 * cached TopicEntity for that id or caching a new one. The query must return the tb_topics
	 * columns first and in table order, because fields are read by position. The creator is a
	 * placeholder holding only a name, and verified is true only when column 11 is 1.
	 */
	public static void loadTopics(SQLiteDatabase db, String sql,
			List<TopicEntity> topics) {
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			long topicId = cursor.getLong(0);
			TopicEntity topic = (TopicEntity) EntityCaches.getTopicCache().get(topicId);
			if (topic == null) {
				topic = new TopicEntity();
				EntityCaches.getTopicCache().put(topicId, topic);
			}
			topic.setId(topicId);
			topic.setName(cursor.getString(1));
			topic.setCreateTime(cursor.getLong(2));
			UserEntity createUser = new UserEntity();
			createUser.setName(cursor.getString(3));
			topic.setCreator(createUser);
			topic.setUpdateTime(cursor.getLong(4));
			topic.setFeedCount(cursor.getInt(5));
			topic.setMemberCount(cursor.getInt(6));
			topic.setViewCount(cursor.getInt(8));
			topic.setReplyCount(cursor.getInt(9));
			topic.setSortOrder(cursor.getInt(10));
			topic.setVerified(cursor.getInt(11) == 1 ? true : false);
			topic.setDescription(cursor.getString(12));

			topics.add(topic);
		}
		cursor.close();
	}

	/**
	 * Reads feed rows with the same cache rule and list reset that FeedLoader uses, but attaches
	 * no pictures, users, comments or likes. Each feed is stored under its topic id cast to int,
	 * so when two rows share a topic, the later row replaces the earlier one.
	 */
	private void loadFeeds(SQLiteDatabase db, String sql,
			Map<Integer, FeedEntity> feedMap) {
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			long feedId = cursor.getLong(0);
			int feedType = cursor.getInt(8);
			FeedEntity feed;
			// type 5 feeds are not shared through the feed cache
			if(feedType == 5) {
				feed = new FeedEntity();
			} else {
				feed = (FeedEntity) EntityCaches.getFeedCache().get(feedId);
				if (feed == null) {
					feed = new FeedEntity();
					EntityCaches.getFeedCache().put(feedId, feed);
				}
			}
			feed.setComments(new ArrayList<CommentEntity>());
			feed.setImages(new ArrayList<String>());
			feed.setId(feedId);
			long topicId = cursor.getLong(1);
			String uid = cursor.getString(2);
			feed.setCreateTime(cursor.getLong(3));
			feed.setUpdateTime(cursor.getLong(4));
			feed.setPraiseCount(cursor.getInt(5));
			feed.setDistance(cursor.getInt(6));
			feed.setContent(cursor.getString(7));
			feed.setFeedType(feedType);
			feed.setLocation(cursor.getString(9));
			feed.setCommentCount(cursor.getInt(11));
			feed.setParentId(cursor.getInt(12));
			feed.setAnswerCount(cursor.getInt(13));
			feed.setParentContent(cursor.getString(14));
			
			feedMap.put((int) topicId, feed);
		}
		cursor.close();
	}

	/**
	 * The key table named by keyPrefix() links topics through topic_id, and the tableName() text
	 * follows the join condition. Pages are 1-based, so page 1 with offset 10 gives LIMIT 10
	 * OFFSET 0.
	 */
	private String buildTopicJoinSql(int page, int offset) {
		return "SELECT * FROM tb_topics"
				+ " INNER JOIN "
				+ sqlSource.keyPrefix() + " ON "
				+ "tb_topics.[topic_id]="
				+ sqlSource.keyPrefix() + ".[topic_id]"
				+ sqlSource.tableName()
				+ " ORDER BY " + sqlSource.keyPrefix() + ".[sort_data]"
				+ sqlSource.order()
				+ " LIMIT " + offset + " OFFSET " + (page - 1) * offset;
	}

	/**
	 * Uses the same paging as the topic join but links on feed_id, so the two result sets are
	 * paged independently and matched only afterwards by topic id.
	 */
	private String buildFeedJoinSql(int page, int offset) {
		return "SELECT * FROM tb_feeds"
				+ " INNER JOIN " + sqlSource.keyPrefix()
				+ " ON tb_feeds.[feed_id"
				+ "]=" + sqlSource.keyPrefix() + ".[feed_id]"
				+ sqlSource.tableName()
				+ " ORDER BY " + sqlSource.keyPrefix() + ".[sort_data]"
				+ sqlSource.order()
				+ " LIMIT " + offset + " OFFSET " + (page - 1) * offset;
	}

	/**
	 * Counts the rows of the next page: page 2 with offset 10 counts up to 10 rows starting at row
	 * 21 of the filtered key table. Unlike FeedLoader, the LIMIT is always added.
	 */
	protected String buildCountSql(int page, int offset) {
		String sql = "SELECT COUNT(topic_id) FROM (SELECT topic_id FROM "
				+ sqlSource.keyPrefix() + sqlSource.filter()
				+ " ORDER BY sort_data" + sqlSource.order()
				+ " LIMIT " + offset + " OFFSET " + page * offset + ")";
		return sql;
	}

	@Override
	protected List<FeedTopicRef> queryPage(SQLiteDatabase db,
			                     int page, int offset, LoadCallback<FeedTopicRef> cb) {
		List<FeedTopicRef> results = new ArrayList<FeedTopicRef>();
		List<TopicEntity> topics = new ArrayList<TopicEntity>();
		Map<Integer, FeedEntity> feedMap = new HashMap<Integer, FeedEntity>();
		String topicSql = buildTopicJoinSql(page, offset);
		if (topicSql != null) {
			// topics
			loadTopics(db, topicSql, topics);
			// feeds
			String feedSql = buildFeedJoinSql(page, offset);
			if (feedSql != null) {
				loadFeeds(db, feedSql, feedMap);
			}
			for (TopicEntity topic : topics) {
				FeedTopicRef ref = new FeedTopicRef();
				ref.setTopic(topic);
				// The key is the topic id narrowed to int, which matches how loadFeeds stored it.
				ref.setFeed(feedMap.get((int)topic.getId()));
				results.add(ref);
			}
		}
		return results;
	}

	/**
	 * Returns true only when the count query returns a first row with a positive count; the cursor
	 * is closed on both branches.
	 */
	@Override
	protected boolean hasMore(SQLiteDatabase db, int page, int offset) {
		boolean hasMore = false;
		String sql = buildCountSql(page, offset);
		if (sql != null) {
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor.moveToFirst()) {
				int count = cursor.getInt(0);
				cursor.close();
				if (count > 0) {
					hasMore = true;
				}
			} else {
				cursor.close();
			}
		}
		return hasMore;
	}
}
