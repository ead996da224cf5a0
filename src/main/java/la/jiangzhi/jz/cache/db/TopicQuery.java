/*
 * Loads a single topic by id through TopicDbLoader's page machinery. An id of zero or below yields
 * no SQL, and no count query is ever built.
 */
package la.jiangzhi.jz.cache.db;

public class TopicQuery extends TopicDbLoader {

    private int topicId;

    public TopicQuery(int topicId) {
        super(null);
        this.topicId = topicId;
    }

    @Override
    protected String buildPageSql(int start, int pageSize) {
        String sql = null;
        if (topicId > 0) {
            sql = "SELECT * FROM tb_topics WHERE topic_id = " + topicId;
        }
        return sql;
    }

    @Override
    protected String buildCountSql(int start, int pageSize) {
        return null;
    }
}
