/*
 * Query scope for one user's fans list, in ascending order. Both the tb_fans_users-qualified
 * clause and the bare filter match uin, which is formatted with BaseCache.formatUserId and quoted
 * as text.
 */
package la.jiangzhi.jz.loader;

import la.jiangzhi.jz.cache.db.QueryScope;
import la.jiangzhi.jz.database.BaseCache;

final class FansUsersQuery implements QueryScope {
    final long uin;

    FansUsersQuery(long uin) {
        this.uin = uin;
    }

    @Override
    public String keyPrefix() {
        return "tb_fans_users";
    }

    @Override
    public String tableName() {
        return " WHERE tb_fans_users.[uin]='" + BaseCache.formatUserId(uin) + "'";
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
