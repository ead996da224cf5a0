/*
 * Fixed query scope for the whole tb_category table, with an empty key prefix, a null filter,
 * ascending order and no per-instance state.
 */
package la.jiangzhi.jz.loader;

import la.jiangzhi.jz.cache.db.QueryScope;

final class CategoryQuery implements QueryScope {

    @Override
    public String keyPrefix() {
        return "";
    }

    @Override
    public String tableName() {
        return "tb_category";
    }

    @Override
    public String filter() {
        return null;
    }

    @Override
    public String order() {
        return " ASC";
    }
}
