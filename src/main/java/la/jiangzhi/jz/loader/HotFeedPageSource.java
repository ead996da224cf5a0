/*
 * Reads a FeedTimelineResponse for the hot feed list and keeps a time cursor: getLastId takes the
 * response's time and saveLastId files it under "hotfeed" plus the direction. getItems copies the
 * feeds and hasMore reads the flag, each after the same cast.
 */
package la.jiangzhi.jz.loader;

import java.util.ArrayList;
import java.util.List;

import la.jiangzhi.jz.data.PullTimespanPrefs;
import la.jiangzhi.jz.database.CacheReader;
import la.jiangzhi.jz.net.model.FeedInfo;
import la.jiangzhi.jz.protocol.ResponsePacket;
import la.jiangzhi.jz.protocol.feed.FeedTimelineResponse;

final class HotFeedPageSource implements CacheReader<FeedInfo>{
	@Override
	public long getLastId(ResponsePacket response) {
		FeedTimelineResponse resBody = (FeedTimelineResponse) response.responseBody;
		// A null body gives 0.
		return resBody == null ? 0 : resBody.time;
	}

	@Override
	public List<FeedInfo> getItems(ResponsePacket response) {
		List<FeedInfo> res = new ArrayList<FeedInfo>();
		FeedTimelineResponse resBody = (FeedTimelineResponse) response.responseBody;
		if (resBody != null && resBody.feeds != null) {
			res.addAll(resBody.feeds);
		}
		return res;
	}

	@Override
	public void saveLastId(long lastId, int dir) {
		// Builds the same key string that HotFeedQuery passes to PullTimespanPrefs.getLong: dir 0
		// writes "hotfeed0", dir 1 writes "hotfeed1".
		PullTimespanPrefs.putLong2("hotfeed"+dir, lastId);
	}

	@Override
	public boolean hasMore(ResponsePacket response) {
		FeedTimelineResponse resBody = (FeedTimelineResponse) response.responseBody;
		// Only a flag of 1 means more pages.
		return resBody != null ? resBody.hasMore == 1 : false;
	}
}
