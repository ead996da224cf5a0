/*
 * Describes the hot feed ranking: query sends page numbers with a time read from preferences, and
 * rows go to tb_hot_feeds_rank under CMD_GET_HOT_FEED_LIST. It takes no owner.
 */
package la.jiangzhi.jz.loader;

import la.jiangzhi.jz.data.PullTimespanPrefs;
import la.jiangzhi.jz.net.Command;
import la.jiangzhi.jz.net.model.FeedInfo;
import la.jiangzhi.jz.protocol.feed.FeedPageRequest;

final class HotFeedQuery extends FeedRequest {

	@Override
	public long getSortValue(FeedInfo item) {
		return item.localState;
	}

	@Override
	public Object query(int dir, int offset, long last) {
		FeedPageRequest req = new FeedPageRequest();
		req.page = dir;
		req.pageSize = offset;
		req.reduceRsp = false;
		// The time comes from the key for this direction, so dir 1 reads "hotfeed1"; last is not
		// read.
		req.time = PullTimespanPrefs.getLong("hotfeed"+dir);
		return req;
	}

	@Override
	public String getTableName() {
		return "tb_hot_feeds_rank";
	}

	@Override
	public Command getCache() {
		return Command.CMD_GET_HOT_FEED_LIST;
	}

}
