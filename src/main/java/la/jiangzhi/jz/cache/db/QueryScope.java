/*
 * Supplies the table name and SQL fragments that the queries concatenate as they are.
 */
package la.jiangzhi.jz.cache.db;

public interface QueryScope {

    String tableName();
    String keyPrefix();
    String filter();
    String order();
}
