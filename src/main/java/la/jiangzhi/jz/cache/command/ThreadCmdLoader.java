/*
 * Network loader of request type 1 that hands back the whole TopicListResponse, wrapped as a
 * one-element list, instead of extracting one of its lists.
 */
package la.jiangzhi.jz.cache.command;

import java.util.ArrayList;
import java.util.List;

import la.jiangzhi.jz.protocol.ResponsePacket;
import la.jiangzhi.jz.f.a.topic.TopicListResponse;
import la.jiangzhi.jz.f.a.topic.TopicQueryRequest;

public class ThreadCmdLoader extends BaseCmdLoader<TopicListResponse> {
	public ThreadCmdLoader(String id) {
		super(id);
	}

	@Override
	public Object query(int _offset, int _limit, long topicId) {
		TopicQueryRequest req = new TopicQueryRequest();
		req.key = query;
		req.page = _offset;
		req.pageSize = _limit;
		req.type = 1;
		req.topicId = 0;
		return req;
	}

	@Override
	protected List<TopicListResponse> parseResult(ResponsePacket response) {
		// Empty when the body is null, otherwise exactly one element, so callers read everything
		// from the first entry.
		List<TopicListResponse> result=new ArrayList<TopicListResponse>();
		TopicListResponse body = (TopicListResponse) response.responseBody;
		if(body!=null){
			result.add(body);
		}
		return result;
	}
}
