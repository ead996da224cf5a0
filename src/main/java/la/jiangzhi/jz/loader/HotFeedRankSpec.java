/*
 * Supplies SQL fragments for the hot feed ranking: only feeds with flag 0, no further filter, and
 * ascending order.
 */
package la.jiangzhi.jz.loader;

import la.jiangzhi.jz.cache.db.QueryScope;

final class HotFeedRankSpec implements QueryScope{

	@Override
	public String tableName() {
		return " WHERE tb_feeds.[flag]=0";
	}

	@Override
	public String keyPrefix() {
		return "tb_hot_feeds_rank";
	}

	@Override
	public String filter() {
		// An empty fragment, where FollowFeedSpec returns a uin clause.
		return "";
	}

	@Override
	public String order() {
		return " ASC";
	}
	
}
