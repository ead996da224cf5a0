/*
 * Query scope for topics a user follows, in ascending order. The joined clause also requires
 * tb_topics flag 0, while the filter matches only the formatted, quoted uin.
 */
package la.jiangzhi.jz.loader;

import la.jiangzhi.jz.cache.db.QueryScope;
import la.jiangzhi.jz.database.BaseCache;

final class FollowTopicsQuery implements QueryScope {
    final long uin;

    FollowTopicsQuery(long uin) {
        this.uin = uin;
    }

    @Override
    public String keyPrefix() {
        return "tb_follow_topics";
    }

    @Override
    public String tableName() {
        return " WHERE tb_topics.[flag]=0 AND tb_follow_topics.[uin]='" + BaseCache.formatUserId(uin) + "'";
    }

    @Override
    public String filter() {
        return " WHERE uin='" + BaseCache.formatUserId(uin) + "'";
    }

    @Override
    public String order() {
        return " ASC";
    }
}
