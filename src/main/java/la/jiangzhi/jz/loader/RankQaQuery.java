/*
 * Fixed query scope for ranked question feeds. Joined rows need tb_feeds flag 0 and tb_rank_qa
 * feed_type 5, with an empty filter and ascending order.
 */
package la.jiangzhi.jz.loader;

import la.jiangzhi.jz.cache.db.QueryScope;

final class RankQaQuery implements QueryScope {
    @Override
    public String keyPrefix() {
        return "tb_rank_qa";
    }

    @Override
    public String tableName() {
        return " WHERE tb_feeds.[flag]=0 AND tb_rank_qa.[feed_type]=5";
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
