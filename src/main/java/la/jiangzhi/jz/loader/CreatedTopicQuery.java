/*
 * Describes one owner's created-topic list to the paging cache: query builds the network request,
 * and the other methods give the table, command, sort key, sync value and extra column for each
 * stored row.
 */
package la.jiangzhi.jz.loader;

import android.content.ContentValues;

import la.jiangzhi.jz.database.BaseCache;
import la.jiangzhi.jz.net.Command;
import la.jiangzhi.jz.net.model.TopicInfo;
import la.jiangzhi.jz.f.a.follow.FollowerPageRequest;

final class CreatedTopicQuery extends BaseRequest<TopicInfo> {

	final long ownerId;
	CreatedTopicQuery(long id){
		ownerId = id;
	}
	
	@Override
	public Object query(int dir, int offset, long last) {
		FollowerPageRequest req = new FollowerPageRequest();
		req.page = dir;
		req.pageSize = offset;
		req.userId = ownerId;
		return req;
	}

	@Override
	public long getSortValue(TopicInfo item) {
		// Rows sort by the item's localState.
		return item.localState;
	}

	@Override
	public long getSyncTime() {
		// Returns the owner id, so queries for different owners report different values.
		return ownerId;
	}

	@Override
	public String getTableName() {
		return "tb_created_topics";
	}

	@Override
	public void fillValues(ContentValues values, TopicInfo item) {
		// The rows of tb_created_topics belong to the owner, as CreatedTopicsQuery reads them.
		values.put("uin", BaseCache.formatUserId(ownerId));
	}

	@Override
	public Command getCache() {
		return Command.CMD_GET_TOPIC_USER_CREATED;
	}

}
