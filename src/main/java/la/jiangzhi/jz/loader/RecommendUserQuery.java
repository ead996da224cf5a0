/*
 * Describes the recommended user list: query sends page numbers, a stored time and type 0, and
 * rows go to tb_recommend_users under CMD_GET_RECOMMEND_USER_LIST.
 */
package la.jiangzhi.jz.loader;

import la.jiangzhi.jz.data.PullTimespanPrefs;
import la.jiangzhi.jz.net.Command;
import la.jiangzhi.jz.net.model.UserInfo2;
import la.jiangzhi.jz.f.a.account.MessagePageRequest;

final class RecommendUserQuery extends BaseRequest<UserInfo2> {

	final long ownerId;
	RecommendUserQuery(long id){
		ownerId = id;
	}
	
	@Override
	public long getSyncTime() {
		// Returns the owner id; the request does not carry it.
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
		// Reads "recommend_user" plus dir, the key the recommend page sources write; HotUserQuery
		// reads the same key but sends type 1.
		req.time = PullTimespanPrefs.getLong("recommend_user"+dir);
		req.type = 0;
		return req;
	}

	@Override
	public String getTableName() {
		return "tb_recommend_users";
	}

	@Override
	public Command getCache() {
		return Command.CMD_GET_RECOMMEND_USER_LIST;
	}

}
