/*
 * Turns a topic-list response into cache items without a cursor: getLastId yields 0 for every
 * response and saveLastId keeps nothing, so paging rests on page numbers alone. getItems copies
 * the response's topic list and hasMore reads its flag, and both cast the body to
 * FollowedTopicsResponse.
 */
package la.jiangzhi.jz.loader;

import java.util.ArrayList;
import java.util.List;

import la.jiangzhi.jz.database.CacheReader;
import la.jiangzhi.jz.net.model.TopicInfo;
import la.jiangzhi.jz.protocol.ResponsePacket;
import la.jiangzhi.jz.f.a.follow.FollowedTopicsResponse;

final class CreatedTopicPageSource implements CacheReader<TopicInfo>{
	@Override
	public long getLastId(ResponsePacket response) {
		return 0;
	}

	@Override
	public List<TopicInfo> getItems(ResponsePacket response) {
		List<TopicInfo> res = new ArrayList<TopicInfo>();
		// The cast throws ClassCastException if the body is another type; a null body or null
		// topic list leaves the new list empty rather than null.
		FollowedTopicsResponse resBody = (FollowedTopicsResponse) response.responseBody;
		if (resBody != null && resBody.topicList != null) {
			res.addAll(resBody.topicList);
		}
		return res;
	}

	@Override
	public void saveLastId(long lastId, int dir) {
		
	}

	@Override
	public boolean hasMore(ResponsePacket response) {
		FollowedTopicsResponse resBody = (FollowedTopicsResponse) response.responseBody;
		// Only a hasMore of exactly 1 means more pages; a null body, 0 or any other value such as
		// 2 gives false.
		return resBody != null ? resBody.hasMore == 1 : false;
	}
}
