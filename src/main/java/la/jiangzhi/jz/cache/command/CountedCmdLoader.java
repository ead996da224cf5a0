/*
 * Typed loader whose requests carry type 3 and a caller-chosen subType in the topicId field, and
 * whose results are the body's questList entries.
 */
package la.jiangzhi.jz.cache.command;

import java.util.ArrayList;
import java.util.List;

import la.jiangzhi.jz.protocol.ResponsePacket;
import la.jiangzhi.jz.net.model.FeedContent;
import la.jiangzhi.jz.f.a.topic.TopicListResponse;

public class CountedCmdLoader extends TypedCmdLoader {
	public CountedCmdLoader(String id) {
		super(id);
	}

	/**
	 * With the one-argument constructor subType stays 0, so those requests send topicId 0.
	 */
	public CountedCmdLoader(String id, int type) {
		super(id);
		subType = type;
	}

	private int subType;

	@Override
	protected int getType() {
		return 3;
	}

	@Override
	protected List<FeedContent> parseResult(ResponsePacket response) {
		TopicListResponse body = (TopicListResponse) response.responseBody;
		List<FeedContent> result = new ArrayList<FeedContent>();
		// A null body gives an empty list, not null.
		if (body != null) {
			result.addAll(body.questList);
		}
		return result;
	}

	@Override
	protected int getSubType() {
		return subType;
	}
}
