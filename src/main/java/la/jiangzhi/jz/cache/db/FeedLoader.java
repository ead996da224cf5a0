/*
 * Builds pages of fully populated feed entities from the local SQLite cache. queryPage runs the
 * paged query from buildFeedSql, reuses cached FeedEntity instances where allowed, and groups the
 * rows by topic id and by user id. Batch queries then attach pictures, topics and authors,
 * per-feed queries load the newest comments and their users, and a last query marks which feeds
 * the current account has liked. An optional FeedProcessor can read extra columns for each row,
 * supply replies and replace the finished list, while hasMore counts the rows of the page after
 * the requested one.
 */
package la.jiangzhi.jz.cache.db;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.AppConfig;
import la.jiangzhi.jz.DefaultAppInterface;
import account.AccountManager;
import la.jiangzhi.jz.loader.LoadCallback;
import la.jiangzhi.jz.data.entity.CommentEntity;
import la.jiangzhi.jz.data.entity.FeedEntity;
import la.jiangzhi.jz.data.entity.TopicEntity;
import la.jiangzhi.jz.data.entity.UserEntity;
import la.jiangzhi.jz.log.Log;
import la.jiangzhi.jz.cache.EntityCaches;

public class FeedLoader extends PagedDataSource<FeedEntity> {

	/**
	 * Optional hooks; when null, readExtra, loadRelated and postProcess are all skipped.
	 */
	private FeedProcessor processor;

	public FeedLoader(QueryScope sqlSource) {
		this(sqlSource, null);
	}

	public FeedLoader(QueryScope sqlSource, FeedProcessor processor) {
		this.sqlSource = sqlSource;
		this.processor = processor;
	}

	/**
	 * Replaces each comment's placeholder user with a full row from tb_user, using one query for
	 * all distinct users. Comments are grouped by the placeholder's name, which holds the user id,
	 * and a comment whose user has no row keeps its placeholder.
	 */
	public static void attachCommentUsers(SQLiteDatabase db,
			List<CommentEntity> comments) {

		Map<String, List<CommentEntity>> entityMap = new HashMap<String, List<CommentEntity>>();
		for (CommentEntity commentEntity : comments) {

			String userId = commentEntity.getUser().getName();

			List<CommentEntity> entityList = entityMap.get(userId);
			if (entityList == null) {
				entityList = new ArrayList<CommentEntity>();
				entityMap.put(userId, entityList);
			}

			// A comment equal to one already listed for this user is not added again, so each is
			// updated only once.
			if (!entityList.contains(commentEntity)) {
				entityList.add(commentEntity);
			}
		}
		StringBuilder userBuilder = new StringBuilder();
		for (String userId : entityMap.keySet()) {
			// Each id is escaped, quoted and followed by a comma, and the appended '0' closes the
			// list so the IN clause has no trailing comma and is never empty; users a and b give
			// IN ('a','b','0').
			userBuilder.append(DatabaseUtils.sqlEscapeString(String.valueOf(userId))).append(",");
		}
		// 用户
		Cursor cursor = db.rawQuery(
				"SELECT * FROM tb_user WHERE user_id IN (" + userBuilder.append("'0'") + ")",
				null);
		while (cursor.moveToNext()) {
			// Column 0 is the user id, which is used both to fill the entity and to find the
			// waiting comments, so all comments by one user share the same new UserEntity.
			String userId = cursor.getString(0);
			UserEntity user = UserDbLoader.fillUser(new UserEntity(), cursor, userId);
			List<CommentEntity> entityList = entityMap.get(userId);
			if (entityList != null && entityList.size() > 0) {
				for (CommentEntity commentEntity : entityList) {
					commentEntity.setUser(user);
				}
			}
		}
		cursor.close();
	}

	/**
	 * Sets each feed's topic from tb_topics with one query over the distinct topic ids. Each topic
	 * is a new instance rather than one from the topic cache, its creator holds only a name, and
	 * feeds whose topic has no row keep the topic they had.
	 */
	private void attachTopics(SQLiteDatabase db,
			Map<Long, List<FeedEntity>> group) {
		Map<Long, TopicEntity> topicMap = new HashMap<Long, TopicEntity>();

		StringBuilder builder = new StringBuilder();
		for (Long topicId : group.keySet()) {
			// Numeric ids are appended unquoted and the trailing 0 completes the list, so topics 7
			// and 9 give IN (7,9,0).
			builder.append(topicId).append(",");
		}
		Cursor cursor = db.rawQuery("SELECT * FROM tb_topics WHERE topic_id IN ("
				+ builder.append("0") + ")", null);
		while (cursor.moveToNext()) {
			TopicEntity topic = new TopicEntity();

			long topicId = cursor.getLong(0);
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

			topicMap.put(topicId, topic);
		}
		cursor.close();

		for (TopicEntity topic : topicMap.values()) {
			List<FeedEntity> feeds = group.get(topic.getId());
			if (feeds != null && feeds.size() > 0) {
				for (FeedEntity feed : feeds) {
					feed.setTopic(topic);
				}
			}
		}
	}

	/**
	 * Loads at most the four newest comments of one feed, ordered by create_time descending, then
	 * swaps their placeholder users for full rows through attachCommentUsers. That costs two
	 * queries per feed, and queryPage calls this for every feed on the page.
	 */
	private void loadComments(SQLiteDatabase db, FeedEntity feed) {
		// 评论
		Cursor commentCursor = db.rawQuery("SELECT * FROM tb_comments WHERE feed_id="
				+ feed.getId() + " ORDER BY create_time DESC LIMIT 4 OFFSET 0", null);
		List<CommentEntity> comments = new ArrayList<CommentEntity>();
		while (commentCursor.moveToNext()) {
			CommentEntity comment = new CommentEntity();
			comment.setId(commentCursor.getInt(0));
			comment.setUpdateTime(commentCursor.getLong(1));
			String userId = commentCursor.getString(2);
			// The placeholder author's name holds the raw user id string, which attachCommentUsers
			// uses as its grouping key; its id is that string passed through decodeId.
			UserEntity commentUser = new UserEntity();
			commentUser.setName(userId);
			commentUser.setId(decodeId(userId));
			comment.setUser(commentUser);
			comment.setCreateTime(commentCursor.getLong(3));
			comment.setContent(commentCursor.getString(4));
			comments.add(comment);
		}
		commentCursor.close();

		// 评论用户
		attachCommentUsers(db, comments);
		feed.setComments(comments);
		if(AppConfig.DEBUG) {
			Log.d("DB", "read feed["+feed.getId()+">"+feed.getContent()+"] comments:"+comments.size());
		}
	}

	/**
	 * Sets a picture list on every feed with one query over all the feed ids; column 1 is the
	 * owning feed id and column 2 the image. Images stay in cursor order because the query has no
	 * ORDER BY.
	 */
	private void loadPics(SQLiteDatabase db, List<FeedEntity> feeds) {
		StringBuilder idBuilder = new StringBuilder();
		for (FeedEntity feedEntity : feeds) {
			idBuilder.append(feedEntity.getId()).append(",");
		}

		Cursor picsCursor = db.rawQuery("SELECT * FROM tb_feed_pics WHERE feed_id IN ("
				+ idBuilder.append("0").toString() + ")", null);
		Map<Long, List<String>> allImages = new HashMap<Long, List<String>>();
		while (picsCursor.moveToNext()) {
			long feedId = picsCursor.getLong(1);
			String image = picsCursor.getString(2);
			List<String> images = allImages.get(feedId);
			if (images == null) {
				images = new ArrayList<String>();
				allImages.put(feedId, images);
			}
			images.add(image);
		}
		picsCursor.close();

		// 添加图片
		for (FeedEntity feedEntity : feeds) {
			List<String> images = allImages.get(feedEntity.getId());
			// A feed with no picture rows gets an empty list instead of null, and that list
			// replaces any list it held.
			if (images == null) {
				images = new ArrayList<String>();
			}
			feedEntity.setImages(images);
		}
	}

	/**
	 * Sets each feed's author from tb_user with one query, escaping the ids and closing the list
	 * with '0' as attachCommentUsers does. Feeds are found by the filled entity's getName(), so
	 * they match only when that equals the user_id key, and unmatched feeds keep their user.
	 */
	private void attachUsers(SQLiteDatabase db,
			Map<String, List<FeedEntity>> group) {
		Map<String, UserEntity> userMap = new HashMap<String, UserEntity>();

		StringBuilder idBuilder = new StringBuilder();
		for (String userId : group.keySet()) {
			idBuilder.append(DatabaseUtils.sqlEscapeString(String.valueOf(userId))).append(",");
		}
		Cursor cursor = db.rawQuery(
				"SELECT * FROM tb_user WHERE user_id IN (" + idBuilder.append("'0'") + ")",
				null);
		while (cursor.moveToNext()) {
			String userId = cursor.getString(0);
			UserEntity userEntity = UserDbLoader.fillUser(new UserEntity(), cursor, userId);

			userMap.put(userId, userEntity);
		}
		cursor.close();

		for (UserEntity user : userMap.values()) {
			List<FeedEntity> feeds = group.get(user.getName());
			if (feeds != null && feeds.size() > 0) {
				for (FeedEntity feed : feeds) {
					feed.setUser(user);
				}
			}
		}
	}

	/**
	 * Sets the praised flag on every feed: true when tb_like_feeds holds a row for the current
	 * account's encoded user id and that feed, otherwise false. Writing false explicitly clears a
	 * flag that a cached entity may still carry from an earlier load.
	 */
	private void markLiked(SQLiteDatabase db, List<FeedEntity> feeds) {
		App app = App.getApp();
		// The casts require the app interface to be a DefaultAppInterface that returns an
		// AccountManager for the "account" component.
		AccountManager accountManager = (AccountManager)((DefaultAppInterface)(app.getAppInterface())).getComponent("account");
		StringBuilder idsBuilder = new StringBuilder();
		for (FeedEntity e : feeds) {
			idsBuilder.append(e.getId()).append(",");
		}

		String likeSql = "SELECT feed_id FROM tb_like_feeds WHERE user_id='"
				+ encodeId(accountManager.getUserId()) + "' AND feed_id IN ("
				+ idsBuilder.append("0") + ")";
		List<Long> likeIds = new ArrayList<Long>();
		Cursor likeCursor = db.rawQuery(likeSql, null);
		while (likeCursor.moveToNext()) {
			likeIds.add(likeCursor.getLong(0));
		}
		likeCursor.close();

		// mark liked status
		for (FeedEntity e : feeds) {
			if (likeIds.contains(e.getId())) {
				e.setPraised(true);
			} else {
				e.setPraised(false);
			}
		}
	}

	/**
	 * Joins tb_feeds to the scope's key table on feed_id, adds the scope's tableName() text after
	 * the join condition, and sorts by that table's sort_data in the scope's order. Pages are
	 * 1-based and offset is the page size, so page 3 with offset 20 gives LIMIT 20 OFFSET 40. An
	 * offset of zero or less adds no LIMIT and returns every matching row.
	 */
	protected String buildFeedSql(int page, int offset) {
		String sql = "SELECT * FROM tb_feeds INNER JOIN "
				+ sqlSource.keyPrefix() + " ON tb_feeds.[feed_id]="
				+ sqlSource.keyPrefix() + ".[feed_id]"
				+ sqlSource.tableName()
				+ " ORDER BY " + sqlSource.keyPrefix() + ".[sort_data]"
				+ sqlSource.order();
		if (offset > 0) {
			sql += " LIMIT " + offset + " OFFSET " + (page - 1) * offset;
		}
		return sql;
	}

	/**
	 * The steps must run in this order. The cursor loop first fills the feeds list and both group
	 * maps, because the picture, topic, user, comment and like queries all read from them.
	 * refreshAll is called only after every related field is set, and the processor sees the
	 * finished list.
	 */
	@Override
	protected List<FeedEntity> queryPage(SQLiteDatabase db, int page, int offset,
			LoadCallback<FeedEntity> cb) {
		List<FeedEntity> feeds = new ArrayList<FeedEntity>();
		String feedSql = buildFeedSql(page, offset);
		if(feedSql != null) {
			// Topic -> feed
			Map<Long, List<FeedEntity>> groupMap = new HashMap<Long, List<FeedEntity>>();
			Map<String, List<FeedEntity>> userGroupMap = new HashMap<String, List<FeedEntity>>();
			Cursor cursor = db.rawQuery(feedSql, null);
			while (cursor.moveToNext()) {
				FeedEntity feed;
				
				int feedType = cursor.getInt(8);
				long feedId = cursor.getLong(0);
				
				// type 5 feeds are not shared through the feed cache
				if(feedType == 5) {
					feed = new FeedEntity();
				} else {
					// Cached instances are shared and changed in place, so any other holder of
					// this feed sees the new values.
					feed = (FeedEntity) EntityCaches.getFeedCache().get(feedId);
					if (feed == null) {
						feed = new FeedEntity();
						EntityCaches.getFeedCache().put(feedId, feed);
					}
				}
				// Comments and images are reset first because a cached instance still holds the
				// lists from its last load; loadPics and loadComments fill them again later.
				feed.setComments(new ArrayList<CommentEntity>());
				feed.setImages(new ArrayList<String>());
				feed.setId(feedId);
				// Topic id and user id are not stored on the feed at this point; they only key the
				// groups that attachTopics and attachUsers resolve.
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
				
				if(processor != null) {
					// readExtra sees the cursor on the current row after the standard columns are
					// read, so it can overwrite them.
					processor.readExtra(cursor, feed);
				}

				List<FeedEntity> groupFeeds = groupMap.get(topicId);
				if (groupFeeds == null) {
					groupFeeds = new ArrayList<FeedEntity>();
					groupMap.put(topicId, groupFeeds);
				}
				groupFeeds.add(feed);
				
				List<FeedEntity> userGroup = userGroupMap.get(uid);
				if(userGroup == null) {
					userGroup = new ArrayList<FeedEntity>();
					userGroupMap.put(uid, userGroup);
				}
				userGroup.add(feed);
				feeds.add(feed);

				if (processor != null) {
					// A null result leaves the feed's replies unchanged, which means a cached
					// instance keeps its earlier replies.
					List<FeedEntity> relatedFeeds = processor.loadRelated(feed);
					if (relatedFeeds != null) {
						feed.setReplies(relatedFeeds);
					}
				}
			}
			cursor.close();
			
			// pics
			loadPics(db, feeds);
			// topics
			attachTopics(db, groupMap);
			// users
			attachUsers(db, userGroupMap);
			// comments
			for (FeedEntity e : feeds) {
				loadComments(db, e);
			}
			
			// mark liked
			markLiked(db, feeds);
			
			for (FeedEntity item : feeds) {
				item.refreshAll();
			}

			if (processor != null) {
				// The processor's return value becomes the result, so it may filter, reorder or
				// add feeds.
				feeds = processor.postProcess(feeds);
			}
		}
		return feeds;
	}

	/**
	 * Returns true only when the count query returns a first row with a positive count, meaning
	 * the following page has rows. The cursor is closed on both branches.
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

	/**
	 * Counts the rows of the next page by using page * offset as the OFFSET, so page 2 with offset
	 * 20 counts rows 41 to 60 of the filtered key table. The LIMIT sits inside a subquery so that
	 * COUNT sees only those rows, and an offset of zero or less counts every row.
	 */
	protected String buildCountSql(int page, int offset) {
		String sql = "SELECT feed_id FROM "
				+ sqlSource.keyPrefix() + sqlSource.filter()
				+ " ORDER BY sort_data" + sqlSource.order();
		if (offset > 0) {
			sql += " LIMIT " + offset + " OFFSET " + page * offset;
		}
		return "SELECT COUNT(feed_id) FROM (" + sql + ")";
	}
}
