/*
 * Loads feeds by a fixed list of ids rather than by page, and builds no count query.
 */
package la.jiangzhi.jz.cache.db;

public class FeedIdsQuery extends FeedLoader {
    private int[] feedIds;

    public FeedIdsQuery(int[] feedIds) {
        super(null);
        this.feedIds = feedIds;
    }

    @Override
    protected String buildFeedSql(int start, int pageSize) {
        String sql = null;
        if (feedIds != null && feedIds.length != 0) {
            StringBuilder builder = new StringBuilder();
            for (int feedId : feedIds) {
                builder.append(feedId).append(",");
            }
            // The trailing comma after the last id is closed with 0, e.g. ids {5, 9} give
            // IN(5,9,0). A null or empty array leaves the SQL null.
            sql = "SELECT * FROM tb_feeds WHERE feed_id IN(" + builder.append("0").toString() + ")";
        }
        return sql;
    }

    @Override
    protected String buildCountSql(int start, int pageSize) {
        return null;
    }
}
