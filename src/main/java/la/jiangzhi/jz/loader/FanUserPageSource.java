/*
 * Turns a UserListPageResponse into a list of users for the cache, with no cursor: getLastId gives
 * 0 for every response and saveLastId stores nothing. getItems and hasMore each cast the body and
 * read its user list or its flag.
 */
package la.jiangzhi.jz.loader;

import java.util.ArrayList;
import java.util.List;

import la.jiangzhi.jz.database.CacheReader;
import la.jiangzhi.jz.net.model.UserInfo2;
import la.jiangzhi.jz.protocol.ResponsePacket;
import la.jiangzhi.jz.f.a.account.UserListPageResponse;

final class FanUserPageSource implements CacheReader<UserInfo2>{
	@Override
	public long getLastId(ResponsePacket response) {
		return 0;
	}

	@Override
	public List<UserInfo2> getItems(ResponsePacket response) {
		List<UserInfo2> res = new ArrayList<UserInfo2>();
		// A body of another type makes this cast throw; a null body or null user list yields an
		// empty list, never null.
		UserListPageResponse resBody = (UserListPageResponse) response.responseBody;
		if (resBody != null && resBody.userList != null) {
			res.addAll(resBody.userList);
		}
		return res;
	}

	@Override
	public void saveLastId(long lastId, int dir) {
		
	}

	@Override
	public boolean hasMore(ResponsePacket response) {
		UserListPageResponse resBody = (UserListPageResponse) response.responseBody;
		// True only when hasMore equals 1; a null body counts as no more pages.
		return resBody != null ? resBody.hasMore == 1 : false;
	}
	
}
