/*
 * Supplies a fixed cache scope for promotion data: one key prefix, no table name or filter, and
 * ascending order.
 */
package la.jiangzhi.jz.loader;

import la.jiangzhi.jz.cache.db.QueryScope;

/**
 * Promotion banners and recommended topics, in the order they were saved. Not narrowed to a user.
 */
final class PromotionQuery implements QueryScope {

    @Override
    public String keyPrefix() {
        return "tb_promotion_activity";
    }

    @Override
    public String tableName() {
        return "";
    }

    @Override
    public String filter() {
        return "";
    }

    @Override
    public String order() {
        return " ASC";
    }
}
