/*
 * Builds one mixed page of promotion tags and recommended topics. Promotions from
 * tb_promotion_activity come first as TagEntity objects. Topics from tb_recommend_topics with flag
 * 0 then fill the rest of the page as TopicEntity objects shared through the topic cache. hasMore
 * always returns false.
 */
package la.jiangzhi.jz.cache.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import la.jiangzhi.jz.loader.LoadCallback;
import la.jiangzhi.jz.data.entity.TagEntity;
import la.jiangzhi.jz.data.entity.TopicEntity;
import la.jiangzhi.jz.data.entity.UserEntity;
import la.jiangzhi.jz.cache.EntityCaches;

public class RecommendedLoader extends PagedDataSource<Object> {

	public RecommendedLoader(QueryScope sqlSource) {
		this.sqlSource = sqlSource;
	}

	/**
	 * This query and the promotion query use the same 1-based page and size, so page 2 with offset
	 * 10 skips the first 10 rows of each table.
	 */
	private String buildRecommendSql(int page, int offset) {
		return "SELECT * FROM tb_topics"
				+ " INNER JOIN "
				+ "tb_recommend_topics ON "
				+ "tb_topics.[topic_id]="
				+ "tb_recommend_topics.[topic_id]"
				+ " WHERE tb_topics.[flag]=0 "
				+ " ORDER BY tb_recommend_topics.[sort_data]"
				+ sqlSource.order()
				+ " LIMIT " + offset + " OFFSET " + (page - 1) * offset;
	}

	private String buildPromotionSql(int page, int offset) {
		return "SELECT * FROM tb_promotion_activity"
				+ " ORDER BY sort_data" + sqlSource.order()
				+ " LIMIT " + offset + " OFFSET " + (page - 1) * offset;
	}

	@Override
	protected List<Object> queryPage(SQLiteDatabase db, int page, int offset,
			LoadCallback<Object> cb) {
		List<Object> recommended = new ArrayList<Object>();

		// promotions
		Cursor promotionCursor = db.rawQuery(buildPromotionSql(page, offset), null);
		while (promotionCursor.moveToNext()) {
			TagEntity te = new TagEntity();
			te.setCode(promotionCursor.getInt(0));
			te.setName(promotionCursor.getString(2));
			te.setDescription(promotionCursor.getString(3));
			te.setIcon(promotionCursor.getString(4));

			recommended.add(te);
		}
		promotionCursor.close();

		// recommends
		String recommendSql = buildRecommendSql(page, offset);
		Cursor recommendCursor = db.rawQuery(recommendSql, null);
		// Topics are added only while the list holds fewer than offset items, so promotions take
		// priority: with offset 10 and 3 promotions, at most 7 topics follow. If the promotions
		// alone reach offset, no topic is added.
		while (recommendCursor.moveToNext()
				&& recommended.size() < offset) {
			long topicId = recommendCursor.getLong(0);
			// The cached instance is reused and overwritten in place, so other holders of this
			// topic see the new values.
			TopicEntity topic = (TopicEntity) EntityCaches.getTopicCache().get(topicId);
			if (topic == null) {
				topic = new TopicEntity();
				EntityCaches.getTopicCache().put(topicId, topic);
			}
			topic.setId(topicId);
			topic.setName(recommendCursor.getString(1));
			topic.setCreateTime(recommendCursor.getLong(2));
			UserEntity createUser = new UserEntity();
			createUser.setName(recommendCursor.getString(3));
			topic.setCreator(createUser);
			topic.setUpdateTime(recommendCursor.getLong(4));
			topic.setFeedCount(recommendCursor.getInt(5));
			topic.setMemberCount(recommendCursor.getInt(6));
			topic.setViewCount(recommendCursor.getInt(8));
			topic.setReplyCount(recommendCursor.getInt(9));
			topic.setSortOrder(recommendCursor.getInt(10));
			topic.setDescription(recommendCursor.getString(12));

			recommended.add(topic);
		}
		recommendCursor.close();

		return recommended;
	}

	@Override
	protected boolean hasMore(SQLiteDatabase db, int page, int offset) {
		return false;
	}

}
