/*
 * Builds SQL fragments for the follow-feed table limited to one uin: the formatted uin is quoted
 * into two WHERE clauses, and rows are ordered ascending.
 */
package la.jiangzhi.jz.loader;

import la.jiangzhi.jz.cache.db.QueryScope;
import la.jiangzhi.jz.database.BaseCache;

final class FollowFeedSpec implements QueryScope{

	final long uin;
	FollowFeedSpec(long uin){
		this.uin = uin;
	}
	@Override
	public String tableName() {
		// Combines conditions on two tables: tb_feeds rows with flag 0 and tb_follow_feeds rows
		// for this uin.
		return " WHERE tb_feeds.[flag]=0 AND tb_follow_feeds.[uin]='"+BaseCache.formatUserId(uin)+"'";
	}

	@Override
	public String keyPrefix() {
		return "tb_follow_feeds";
	}

	@Override
	public String filter() {
		// The same uin condition without the table prefix.
		return " WHERE uin='"+BaseCache.formatUserId(uin)+"'";
	}

	@Override
	public String order() {
		return " ASC";
	}
	
}
