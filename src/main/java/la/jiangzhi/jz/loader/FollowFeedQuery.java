/*
 * Describes the follow feed list for one uin: the request holds only the page numbers, and rows go
 * to tb_follow_feeds under CMD_GET_FOLLOW_FEED_LIST.
 */
package la.jiangzhi.jz.loader;

import la.jiangzhi.jz.net.Command;
import la.jiangzhi.jz.net.model.FeedInfo;
import la.jiangzhi.jz.protocol.feed.FeedPageOnlyRequest;

final class FollowFeedQuery extends FeedRequest {

	final long uin;
	FollowFeedQuery(long id){
		uin = id;
	}
	
	@Override
	public long getSyncTime() {
		// Returns uin, the only place this class reads it.
		return uin;
	}
	
	@Override
	public long getSortValue(FeedInfo item) {
		return item.localState;
	}

	@Override
	public Object query(int dir, int offset, long last) {
		FeedPageOnlyRequest req = new FeedPageOnlyRequest();
		req.page = dir;
		req.pageSize = offset;
		req.reduceRsp = false;
		return req;
	}

	@Override
	public String getTableName() {
		return "tb_follow_feeds";
	}

	@Override
	public Command getCache() {
		return Command.CMD_GET_FOLLOW_FEED_LIST;
	}

}
