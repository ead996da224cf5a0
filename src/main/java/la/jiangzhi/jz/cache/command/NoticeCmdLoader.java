/*
 * Network loader for user summaries: it sends a request of type 4 for the current query and
 * returns the userList from the response.
 */
package la.jiangzhi.jz.cache.command;

import java.util.ArrayList;
import java.util.List;

import la.jiangzhi.jz.protocol.ResponsePacket;
import la.jiangzhi.jz.net.model.UserSummary;
import la.jiangzhi.jz.f.a.topic.TopicListResponse;
import la.jiangzhi.jz.f.a.topic.TopicQueryRequest;

public class NoticeCmdLoader extends BaseCmdLoader<UserSummary> {
	public NoticeCmdLoader(String id) {
		super(id);
	}

	@Override
	public Object query(int _offset, int _limit, long topicId) {
		TopicQueryRequest req = new TopicQueryRequest();
		req.key = query;
		req.page = _offset;
		req.pageSize = _limit;
		req.type = 4;
		// The topicId parameter is ignored, and requests always send 0.
		req.topicId = 0;
		return req;
	}

	@Override
	protected List<UserSummary> parseResult(ResponsePacket response) {
		TopicListResponse body = (TopicListResponse) response.responseBody;
		List<UserSummary> result = new ArrayList<UserSummary>();
		// A null body yields an empty list rather than null.
		if (body != null) {
			result.addAll(body.userList);
		}
		return result;
	}

}
