/*
 * Stores ranked topics per category in tb_rank_cat_topic, each row optionally linked to a question
 * feed. saveItems also upserts the topic through TopicCache and the feed through FeedCache. The
 * category comes from each item's localIndex. With isEnabled2 set, saving page 1 makes onPageSaved
 * clear the first item's category.
 */
package la.jiangzhi.jz.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import la.jiangzhi.jz.loader.DataSource;
import la.jiangzhi.jz.net.model.QuestionTopicPair;
import la.jiangzhi.jz.data.entity.FeedTopicRef;

public class RankCache extends BaseCache<QuestionTopicPair, FeedTopicRef> {

	public RankCache(CacheWriter<QuestionTopicPair> writer, CacheReader<QuestionTopicPair> reader,
			DataSource<FeedTopicRef> entitySource) {
		super(writer, reader, entitySource);
	}

	private int deleteRankTopics(SQLiteDatabase db, int catId) {
		return db.delete("tb_rank_cat_topic", "cat_id=?",
				new String[] { String.valueOf(catId) });
	}

	private long insertRankTopic(SQLiteDatabase db, QuestionTopicPair item) {
		ContentValues cv = new ContentValues();
		// localIndex serves as the category id, and localFlag, set from sortIndex in saveItems, as
		// the rank.
		cv.put("cat_id", item.localIndex);
		cv.put("topic_id", item.topic.topicId);
		// feed_id is written only for a question with a positive id.
		if (item.questionFeed != null && item.questionFeed.feedId > 0) {
			cv.put("feed_id", item.questionFeed.feedId);
		}
		cv.put("sort_data", item.localFlag);
		return db.insert("tb_rank_cat_topic", null, cv);
	}

	@Override
	protected void onPageSaved(SQLiteDatabase db, int prev, int next,
			List<QuestionTopicPair> items) {
		if (items == null || items.size() == 0) {
			return;
		}
		if (writer.isEnabled2()) {
			if (prev == 1 && items.size()>0) {
				// Only the first item's category is cleared, so rows of any other category on the
				// same page are kept.
				this.deleteRankTopics(db, items.get(0).localIndex);
			}
		}
	}

	@Override
	protected void saveItems(SQLiteDatabase db, List<QuestionTopicPair> items) {
		if (items == null || items.size() == 0) {
			// no need to start transition.
			return;
		}
		db.beginTransaction();
		for (QuestionTopicPair item : items) {
			// Must be set before insertRankTopic, which reads localFlag as sort_data.
			item.localFlag = sortIndex;
			if (item.topic != null) {
				if (TopicCache.updateTopic(db, item.topic) == 0) {
					TopicCache.insertTopic(db, item.topic);
				}
				insertRankTopic(db, item);
			}

			// The feed is upserted whenever its id is nonzero, whether or not the item carried a
			// topic.
			if (item.questionFeed != null && item.questionFeed.feedId != 0) {
				if (FeedCache.updateFeed(db, item.questionFeed, false) == 0) {
					FeedCache.insertFeed(db, item.questionFeed);
				}
			}

			sortIndex++;
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}

}
