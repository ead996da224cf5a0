/*
 * Turns a FeedListResponse into a list of feeds for the cache. It keeps no cursor, as getLastId
 * yields 0 and saveLastId does nothing, and hasMore reads the response's flag.
 */
package la.jiangzhi.jz.loader;

import java.util.ArrayList;
import java.util.List;

import la.jiangzhi.jz.database.CacheReader;
import la.jiangzhi.jz.net.model.FeedInfo;
import la.jiangzhi.jz.protocol.ResponsePacket;
import la.jiangzhi.jz.protocol.feed.FeedListResponse;

final class FeedListPageSource implements CacheReader<FeedInfo>{
	@Override
	public long getLastId(ResponsePacket response) {
		return 0;
	}

	@Override
	public List<FeedInfo> getItems(ResponsePacket response) {
		List<FeedInfo> res = new ArrayList<FeedInfo>();
		// The cast fails with ClassCastException on any other body type; a null body or null feed
		// list gives back an empty list.
		FeedListResponse resBody = (FeedListResponse) response.responseBody;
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
		FeedListResponse resBody = (FeedListResponse) response.responseBody;
		// Any hasMore other than 1, or a null body, stops paging.
		return resBody != null ? resBody.hasMore == 1 : false;
	}
}
