/*
 * Describes the feed list for one topic id: query sends the topic and page numbers with time fixed
 * at 0, and fillValues tags each row stored in tb_rank_word_feeds. No cursor is read from
 * preferences.
 */
package la.jiangzhi.jz.loader;

import android.content.ContentValues;

import la.jiangzhi.jz.net.Command;
import la.jiangzhi.jz.net.model.FeedInfo;
import la.jiangzhi.jz.protocol.feed.TopicFeedListRequest;

final class RankWordFeedQuery extends FeedRequest {

	final int topicId;
	RankWordFeedQuery(int topicId){
		this.topicId = topicId;
	}
	
	@Override
	public long getSortValue(FeedInfo item) {
		return item.localState;
	}

	@Override
	public Object query(int dir, int offset, long last) {
		TopicFeedListRequest req = new TopicFeedListRequest();
		req.page = dir;
		req.pageSize = offset;
		req.reduceRsp = false;
		req.topicId = topicId;
		// Fixed at 0 on every call, so dir and offset alone choose the page.
		req.time = 0;
		return req;
	}

	@Override
	public String getTableName() {
		return "tb_rank_word_feeds";
	}

	@Override
	public Command getCache() {
		return Command.CMD_GET_HOT_FEED_LIST_BY_TOPIC_ID;
	}

	@Override
	public void fillValues(ContentValues values, FeedInfo item) {
		// Each row is tagged with this query's topic id and feed_type 100.
		values.put("topic_id", topicId);
		// QaFeedQuery writes the item's type into this same column instead.
		values.put("feed_type", 100);
	}

}
