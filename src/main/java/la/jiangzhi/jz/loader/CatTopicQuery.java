/*
 * Query scope for category topic rows under the tb_rank_cat_topic prefix, in ascending order. A
 * non-negative catId adds a cat_id condition to both the qualified clause and the bare filter, and
 * a negative one leaves both empty.
 */
package la.jiangzhi.jz.loader;

import la.jiangzhi.jz.cache.db.QueryScope;

final class CatTopicQuery implements QueryScope {
    final int catId;

    CatTopicQuery(int catId) {
        this.catId = catId;
    }

    @Override
    public String keyPrefix() {
        return "tb_rank_cat_topic";
    }

    @Override
    public String tableName() {
        String sql = "";
        // Example: catId 7 gives " WHERE tb_rank_cat_topic.[cat_id]=7", while catId -1 returns the
        // empty string.
        if (catId >= 0) {
            sql = " WHERE tb_rank_cat_topic.[cat_id]=" + catId;
        }
        return sql;
    }

    @Override
    public String filter() {
        String sql = "";
        if (catId >= 0) {
            sql = " WHERE cat_id=" + catId;
        }
        return sql;
    }

    @Override
    public String order() {
        return " ASC";
    }
}
