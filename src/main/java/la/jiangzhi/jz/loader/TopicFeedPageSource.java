/*
 * Reads the feed list out of a response body cast to FeedListRequest, as a single page: getLastId
 * yields 0, saveLastId does nothing and hasMore is always false.
 */
package la.jiangzhi.jz.loader;

import java.util.ArrayList;
import java.util.List;

import la.jiangzhi.jz.database.CacheReader;
import la.jiangzhi.jz.net.model.FeedInfo;
import la.jiangzhi.jz.protocol.ResponsePacket;
import la.jiangzhi.jz.protocol.feed.FeedListRequest;

final class TopicFeedPageSource implements CacheReader<FeedInfo>{
	@Override
	public long getLastId(ResponsePacket response) {
		return 0;
	}

	@Override
	public List<FeedInfo> getItems(ResponsePacket response) {
		List<FeedInfo> res = new ArrayList<FeedInfo>();
		// A null body or null feed list gives an empty list; another body type makes the cast
		// throw.
		FeedListRequest resBody = (FeedListRequest) response.responseBody;
		if (resBody != null && resBody.feeds != null) {
			res.addAll(resBody.feeds);
		}
		return res;
	}

	@Override
	public void saveLastId(long lastId, int dir) {
		
	}

	@Override
	public boolean hasMore(ResponsePacket response) {
		// False whatever the response holds.
		return false;
	}
}
