/*
 * Shared request builder for FeedContent loaders: subclasses supply getType for the request type
 * and getSubType, which is sent in the topicId field, while the topicId argument to query is
 * ignored.
 */
package la.jiangzhi.jz.cache.command;

import la.jiangzhi.jz.net.model.FeedContent;
import la.jiangzhi.jz.f.a.topic.TopicQueryRequest;

public abstract class TypedCmdLoader extends BaseCmdLoader<FeedContent> {
	public TypedCmdLoader(String id) {
		super(id);
	}

	@Override
	public Object query(int _offset, int _limit, long topicId) {
		TopicQueryRequest req = new TopicQueryRequest();
		req.key = query;
		req.page = _offset;
		req.pageSize = _limit;
		req.type = getType();
		req.topicId = getSubType();
		return req;
	}

	protected abstract int getType();

	protected abstract int getSubType();
}
