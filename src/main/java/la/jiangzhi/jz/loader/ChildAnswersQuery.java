package la.jiangzhi.jz.loader;

import la.jiangzhi.jz.cache.db.QueryScope;
import la.jiangzhi.jz.data.entity.FeedEntity;

/**
 * Child rows of one parent, matched where parent_id equals the parent's getId. owner is stored
 * but never read here.
 */
class ChildAnswersQuery implements QueryScope {
    final ChildAnswerResolver owner;
    final FeedEntity entity;

    ChildAnswersQuery(ChildAnswerResolver owner, FeedEntity item) {
        this.owner = owner;
        this.entity = item;
    }

    @Override
    public String keyPrefix() {
        return "tb_rank_word_qa";
    }

    @Override
    public String tableName() {
        return " WHERE tb_feeds.[flag]=0 AND tb_rank_word_qa.[parent_id]=" + entity.getId();
    }

    @Override
    public String filter() {
        return null;
    }

    @Override
    public String order() {
        return " ASC";
    }
}
