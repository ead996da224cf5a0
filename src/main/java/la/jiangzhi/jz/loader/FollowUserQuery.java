/*
 * Describes one owner's followed-user list: query sends a FollowerListRequest with the owner id,
 * and rows go to tb_follow_users under CMD_GET_USER_FOLLOW_LIST.
 */
package la.jiangzhi.jz.loader;

import la.jiangzhi.jz.net.Command;
import la.jiangzhi.jz.net.model.UserInfo2;
import la.jiangzhi.jz.f.a.account.FollowerListRequest;

final class FollowUserQuery extends BaseRequest<UserInfo2> {

	final long ownerId;
	FollowUserQuery(long uid){
		ownerId = uid;
	}
	
	@Override
	public long getSyncTime() {
		// Returns the owner id, so each owner's list has its own value.
		return ownerId;
	}
	
	@Override
	public long getSortValue(UserInfo2 item) {
		return item.localState;
	}

	@Override
	public Object query(int dir, int offset, long last) {
		FollowerListRequest req = new FollowerListRequest();
		req.page = dir;
		req.pageSize = offset;
		req.userId = ownerId;
		return req;
	}

	@Override
	public String getTableName() {
		return "tb_follow_users";
	}

	@Override
	public Command getCache() {
		return Command.CMD_GET_USER_FOLLOW_LIST;
	}

}
