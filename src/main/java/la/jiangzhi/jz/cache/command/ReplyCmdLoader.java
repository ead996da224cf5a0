/*
 * Network loader for topic summaries: each request is type 2 for the current query, and the parsed
 * result is the body's topicList.
 */
package la.jiangzhi.jz.cache.command;

import java.util.ArrayList;
import java.util.List;

import la.jiangzhi.jz.protocol.ResponsePacket;
import la.jiangzhi.jz.net.model.TopicSummary;
import la.jiangzhi.jz.f.a.topic.TopicListResponse;
import la.jiangzhi.jz.f.a.topic.TopicQueryRequest;

public class ReplyCmdLoader extends BaseCmdLoader<TopicSummary> {
	public ReplyCmdLoader(String id) {
		super(id);
	}

	@Override
	public Object query(int _offset, int _limit, long topicId) {
		TopicQueryRequest req = new TopicQueryRequest();
		req.key = query;
		// Page number and page size pass through unchanged from loadPage.
		req.page = _offset;
		req.pageSize = _limit;
		req.type = 2;
		req.topicId = 0;
		return req;
	}

	@Override
	protected List<TopicSummary> parseResult(ResponsePacket response) {
		TopicListResponse body = (TopicListResponse) response.responseBody;
		List<TopicSummary> result = new ArrayList<TopicSummary>();
		// parseResult always returns a list, which is empty for a null body.
		if (body != null) {
			result.addAll(body.topicList);
		}
		return result;
	}

}
