/*
 * Query scope for answer rows ranked under one parent. The joined clause keeps tb_feeds rows with
 * flag 0 and the given parent_id on tb_rank_anwser, and the filter is empty.
 */
package la.jiangzhi.jz.loader;

import la.jiangzhi.jz.cache.db.QueryScope;

final class RankAnswerQuery implements QueryScope {
    final int parentId;

    RankAnswerQuery(int parentId) {
        this.parentId = parentId;
    }

    @Override
    public String keyPrefix() {
        return "tb_rank_anwser";
    }

    @Override
    public String tableName() {
        return " WHERE tb_feeds.[flag]=0 AND tb_rank_anwser.[parent_id]=" + parentId;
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
