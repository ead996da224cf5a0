/*
 * Describes one owner's fan list: query asks for a page of that owner's users, and the table
 * tb_fans_users and the command CMD_GET_USER_FAN_LIST tie the results to the cache.
 */
package la.jiangzhi.jz.loader;

import la.jiangzhi.jz.net.Command;
import la.jiangzhi.jz.net.model.UserInfo2;
import la.jiangzhi.jz.f.a.account.AccountUserPageRequest;

final class FanUserQuery extends BaseRequest<UserInfo2> {

	final long ownerId;
	FanUserQuery(long uid){
		ownerId = uid;
	}
	
	@Override
	public long getSyncTime() {
		// The owner id is returned as this value, so each owner's list differs.
		return ownerId;
	}
	
	@Override
	public long getSortValue(UserInfo2 item) {
		return item.localState;
	}

	@Override
	public Object query(int dir, int offset, long last) {
		AccountUserPageRequest req = new AccountUserPageRequest();
		req.page = dir;
		req.pageSize = offset;
		req.userId = ownerId;
		return req;
	}

	@Override
	public String getTableName() {
		return "tb_fans_users";
	}

	@Override
	public Command getCache() {
		return Command.CMD_GET_USER_FAN_LIST;
	}

}
