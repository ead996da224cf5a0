/*
 * Query scope for one user's messages, with an empty key prefix and descending order. The
 * formatted, quoted uin is matched against tb_messages in the qualified clause and against uin in
 * the bare filter.
 */
package la.jiangzhi.jz.loader;

import la.jiangzhi.jz.cache.db.QueryScope;
import la.jiangzhi.jz.database.BaseCache;

final class MessagesQuery implements QueryScope {
    final long uin;

    MessagesQuery(long uin) {
        this.uin = uin;
    }

    @Override
    public String keyPrefix() {
        return "";
    }

    @Override
    public String tableName() {
        return " WHERE tb_messages.[uin]='" + BaseCache.formatUserId(uin) + "'";
    }

    @Override
    public String filter() {
        return " WHERE uin='" + BaseCache.formatUserId(uin) + "'";
    }

    @Override
    public String order() {
        return " DESC";
    }
}
