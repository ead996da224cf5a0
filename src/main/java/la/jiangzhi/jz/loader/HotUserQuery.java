/*
 * Describes the hot user list: query sends page numbers, a time read from preferences and type 1,
 * and rows go to tb_hot_users under CMD_GET_RECOMMEND_USER_LIST, the command RecommendUserQuery
 * also uses.
 */
package la.jiangzhi.jz.loader;

import la.jiangzhi.jz.data.PullTimespanPrefs;
import la.jiangzhi.jz.net.Command;
import la.jiangzhi.jz.net.model.UserInfo2;
import la.jiangzhi.jz.f.a.account.MessagePageRequest;

final class HotUserQuery extends BaseRequest<UserInfo2> {

	final long ownerId;
	HotUserQuery(long id){
		ownerId = id;
	}
	
	@Override
	public long getSyncTime() {
		// Returns the owner id; query does not send it.
		return ownerId;
	}
	
	@Override
	public long getSortValue(UserInfo2 item) {
		return item.localState;
	}

	@Override
	public Object query(int dir, int offset, long last) {
		MessagePageRequest req = new MessagePageRequest();
		req.page = dir;
		req.pageSize = offset;
		// Reads the same "recommend_user" key as RecommendUserQuery, so dir 0 reads
		// "recommend_user0"; type 1 sets this request apart from that query's type 0.
		req.time = PullTimespanPrefs.getLong("recommend_user"+dir);
		req.type = 1;
		return req;
	}

	@Override
	public String getTableName() {
		return "tb_hot_users";
	}

	@Override
	public Command getCache() {
		return Command.CMD_GET_RECOMMEND_USER_LIST;
	}

}
