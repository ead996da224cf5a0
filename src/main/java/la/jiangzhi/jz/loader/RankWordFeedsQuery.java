/*
 * Query scope for feeds ranked under one topic and one feed type. Both clauses match topic_id and
 * feed_type, and the joined clause also requires tb_feeds flag 0.
 */
package la.jiangzhi.jz.loader;

import la.jiangzhi.jz.cache.db.QueryScope;

final class RankWordFeedsQuery implements QueryScope {
    final long topicId;
    final int feedType;

    RankWordFeedsQuery(long topicId, int feedType) {
        this.topicId = topicId;
        this.feedType = feedType;
    }

    @Override
    public String keyPrefix() {
        return "tb_rank_word_feeds";
    }

    @Override
    public String tableName() {
        // Example: topicId 12 with feedType 2 gives " WHERE tb_feeds.[flag]=0 AND
        // tb_rank_word_feeds.[topic_id]=12 AND tb_rank_word_feeds.[feed_type]=2".
        return " WHERE tb_feeds.[flag]=0 AND tb_rank_word_feeds.[topic_id]=" + topicId
                + " AND tb_rank_word_feeds.[feed_type]=" + feedType;
    }

    @Override
    public String filter() {
        return " WHERE topic_id=" + topicId + " AND feed_type=" + feedType;
    }

    @Override
    public String order() {
        return " ASC";
    }
}
