/*
 * Query scope for question feeds under one topic. The joined clause requires tb_feeds flag 0, the
 * given topic_id and feed_type 5, while the filter is empty.
 */
package la.jiangzhi.jz.loader;

import la.jiangzhi.jz.cache.db.QueryScope;

final class RankWordQaQuery implements QueryScope {
    final int topicId;

    RankWordQaQuery(int topicId) {
        this.topicId = topicId;
    }

    @Override
    public String keyPrefix() {
        return "tb_rank_word_qa";
    }

    @Override
    public String tableName() {
        return " WHERE tb_feeds.[flag]=0 AND tb_rank_word_qa.[topic_id]=" + topicId
                + " AND tb_rank_word_qa.[feed_type]=5";
    }

    @Override
    public String filter() {
        return "";
    }

    @Override
    public String order() {
        return " ASC";
    }
}
