/*
 * Turns a UserFeedListResponse into a list of feeds for the cache. getLastId yields 0 and
 * saveLastId stores nothing, so no cursor is kept between pages; hasMore reads the body's flag.
 */
package la.jiangzhi.jz.loader;

import java.util.ArrayList;
import java.util.List;

import la.jiangzhi.jz.database.CacheReader;
import la.jiangzhi.jz.net.model.FeedInfo;
import la.jiangzhi.jz.protocol.ResponsePacket;
import la.jiangzhi.jz.protocol.feed.UserFeedListResponse;

final class FeedUserFollowPageSource implements CacheReader<FeedInfo>{
	@Override
	public long getLastId(ResponsePacket response) {
		return 0;
	}

	@Override
	public List<FeedInfo> getItems(ResponsePacket response) {
		List<FeedInfo> res = new ArrayList<FeedInfo>();
		// Another body type makes this cast throw; a null body or null feed list leaves the
		// returned list empty.
		UserFeedListResponse resBody = (UserFeedListResponse) response.responseBody;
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
		UserFeedListResponse resBody = (UserFeedListResponse) response.responseBody;
		// Only hasMore == 1 counts as more; 0, other values or a null body give false.
		return resBody != null ? resBody.hasMore == 1 : false;
	}
}
