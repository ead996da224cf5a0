/*
 * Fixed query scope for the hot topics ranking. It keeps only tb_topics rows with flag 0 and
 * returns an empty filter rather than null.
 */
package la.jiangzhi.jz.loader;

import la.jiangzhi.jz.cache.db.QueryScope;

final class HotTopicsRankQuery implements QueryScope {

    @Override
    public String keyPrefix() {
        return "tb_hot_topics_rank";
    }

    @Override
    public String tableName() {
        return " WHERE tb_topics.[flag]=0";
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
