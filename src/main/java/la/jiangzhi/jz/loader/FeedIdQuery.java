/*
 * Query scope that selects rows by one feed id, with an empty key prefix. tableName and filter
 * return the same unqualified feed_id clause, and the order is descending.
 */
package la.jiangzhi.jz.loader;

import la.jiangzhi.jz.cache.db.QueryScope;

final class FeedIdQuery implements QueryScope {
    final long feedId;

    FeedIdQuery(long feedId) {
        this.feedId = feedId;
    }

    @Override
    public String keyPrefix() {
        return "";
    }

    @Override
    public String tableName() {
        return " WHERE feed_id=" + feedId + " ";
    }

    @Override
    public String filter() {
        return " WHERE feed_id=" + feedId + " ";
    }

    @Override
    public String order() {
        return " DESC";
    }
}
