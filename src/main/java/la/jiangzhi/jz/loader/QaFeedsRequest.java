/*
 * Query for the question-and-answer feeds of one topic. It builds a TopicFeedRequest per page,
 * stores rows in tb_rank_word_qa and tags each row with parent id, feed type and topic id.
 */
package la.jiangzhi.jz.loader;

import android.content.ContentValues;

import la.jiangzhi.jz.net.Command;
import la.jiangzhi.jz.net.model.FeedInfo;
import la.jiangzhi.jz.net.qa.TopicFeedRequest;

final class QaFeedsRequest extends FeedRequest {
    final int qaTopicId;

    QaFeedsRequest(int qaTopicId) {
        this.qaTopicId = qaTopicId;
    }

    @Override
    public long getSortValue(FeedInfo feed) {
        // Items are ordered by the feed's localState field.
        return feed.localState;
    }

    @Override
    public Object query(int page, int pageIndex, long lastId) {
        TopicFeedRequest request = new TopicFeedRequest();
        request.page = page;
        request.pageSize = pageIndex;
        // time is fixed at 0 and lastId is ignored, so only page and pageSize drive paging.
        request.time = 0;
        request.topicId = qaTopicId;
        return request;
    }

    @Override
    public Command getCache() {
        return Command.CMD_GET_QA_FEEDS_LIST_BY_TOPIC_ID;
    }

    @Override
    public String getTableName() {
        return "tb_rank_word_qa";
    }

    @Override
    public void fillValues(ContentValues values, FeedInfo info) {
        // parent_id is written only when positive. feed_type and topic_id are always written, with
        // topic_id taken from this request rather than from the feed.
        if (info.parentFeedId > 0) values.put("parent_id", Integer.valueOf(info.parentFeedId));
        values.put("feed_type", Integer.valueOf(info.type));
        values.put("topic_id", Integer.valueOf(qaTopicId));
    }

}
