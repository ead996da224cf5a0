/*
 * Query scope for feeds of one type that a user joined. Both clauses match the formatted, quoted
 * uin and the unquoted feed_type, and the joined clause also requires tb_feeds flag 0.
 */
package la.jiangzhi.jz.loader;

import la.jiangzhi.jz.cache.db.QueryScope;
import la.jiangzhi.jz.database.BaseCache;

final class JoinFeedsQuery implements QueryScope {
    final long uin;
    final int feedType;

    JoinFeedsQuery(long uin, int feedType) {
        this.uin = uin;
        this.feedType = feedType;
    }

    @Override
    public String keyPrefix() {
        return "tb_join_feeds";
    }

    @Override
    public String tableName() {
        // Example: a feedType of 3 ends the clause with " AND tb_join_feeds.[feed_type]=3".
        return " WHERE tb_feeds.[flag]=0 AND tb_join_feeds.[uin]='" + BaseCache.formatUserId(uin)
                + "' AND tb_join_feeds.[feed_type]=" + feedType;
    }

    @Override
    public String filter() {
        return " WHERE uin='" + BaseCache.formatUserId(uin) + "' AND feed_type=" + feedType;
    }

    @Override
    public String order() {
        return " ASC";
    }
}
