/*
 * Reads a FeedRefreshResponse for the cache and keeps a cursor: getLastId takes the response's
 * time, and saveLastId stores a value under a key made per direction. getItems copies the feeds
 * and hasMore reads the flag; each method casts the body the same way.
 */
package la.jiangzhi.jz.loader;

import java.util.ArrayList;
import java.util.List;

import la.jiangzhi.jz.data.PullTimespanPrefs;
import la.jiangzhi.jz.database.CacheReader;
import la.jiangzhi.jz.net.model.FeedInfo;
import la.jiangzhi.jz.protocol.ResponsePacket;
import la.jiangzhi.jz.protocol.feed.FeedRefreshResponse;

final class FollowFeedPageSource implements CacheReader<FeedInfo>{
	@Override
	public long getLastId(ResponsePacket response) {
		FeedRefreshResponse resBody = (FeedRefreshResponse) response.responseBody;
		// A null body gives 0 instead of a time.
		return resBody == null ? 0 : resBody.time;
	}

	@Override
	public List<FeedInfo> getItems(ResponsePacket response) {
		List<FeedInfo> res = new ArrayList<FeedInfo>();
		FeedRefreshResponse resBody = (FeedRefreshResponse) response.responseBody;
		if (resBody != null && resBody.feeds != null) {
			res.addAll(resBody.feeds);
		}
		return res;
	}

	@Override
	public void saveLastId(long lastId, int dir) {
		// The direction is appended to the key, so each direction keeps its own value: dir 1
		// writes under "ifllowfeed1", dir 0 under "ifllowfeed0".
		PullTimespanPrefs.putLong2("ifllowfeed"+dir, lastId);
	}

	@Override
	public boolean hasMore(ResponsePacket response) {
		FeedRefreshResponse resBody = (FeedRefreshResponse) response.responseBody;
		// Only a flag of exactly 1 means more pages; a null body gives false.
		return resBody != null ? resBody.hasMore == 1 : false;
	}
}
