/*
 * Describes one user's feed list of a given followType: query sends the owner id and type with the
 * page numbers, and the results go to tb_join_feeds under CMD_GET_FEED_USER_FOLLOW.
 */
package la.jiangzhi.jz.loader;

import la.jiangzhi.jz.net.Command;
import la.jiangzhi.jz.net.model.FeedInfo;
import la.jiangzhi.jz.protocol.feed.UserFeedListRequest;

final class FeedUserFollowQuery extends FeedRequest {

	final long ownerId;
	/**
	 * Passed through unchanged as the request's type field.
	 */
	final int followType;
	FeedUserFollowQuery(long ownerId, int followType){
		this.ownerId = ownerId;
		this.followType = followType;
	}
	
	@Override
	public long getSyncTime() {
		// Returns the owner id as this list's value.
		return ownerId;
	}
	
	@Override
	public long getSortValue(FeedInfo item) {
		return item.localState;
	}

	@Override
	public Object query(int dir, int offset, long last) {
		UserFeedListRequest req = new UserFeedListRequest();
		req.page = dir;
		req.pageSize = offset;
		req.userId = ownerId;
		req.type = followType;
		return req;
	}

	@Override
	public String getTableName() {
		return "tb_join_feeds";
	}

	@Override
	public Command getCache() {
		return Command.CMD_GET_FEED_USER_FOLLOW;
	}

}
