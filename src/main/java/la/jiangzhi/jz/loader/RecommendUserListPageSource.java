/*
 * Reads a UserListResponse for the recommended user list and keeps a time cursor: getLastId takes
 * the response's time and saveLastId stores it under "recommend_user" plus the direction. getItems
 * copies the users and hasMore reads the flag.
 */
package la.jiangzhi.jz.loader;

import java.util.ArrayList;
import java.util.List;

import la.jiangzhi.jz.data.PullTimespanPrefs;
import la.jiangzhi.jz.database.CacheReader;
import la.jiangzhi.jz.net.model.UserInfo2;
import la.jiangzhi.jz.protocol.ResponsePacket;
import la.jiangzhi.jz.f.a.account.UserListResponse;

final class RecommendUserListPageSource implements CacheReader<UserInfo2>{
	@Override
	public long getLastId(ResponsePacket response) {
		UserListResponse resBody = (UserListResponse) response.responseBody;
		// A null body gives 0.
		return resBody != null ? resBody.time : 0;
	}

	@Override
	public List<UserInfo2> getItems(ResponsePacket response) {
		List<UserInfo2> res = new ArrayList<UserInfo2>();
		UserListResponse resBody = (UserListResponse) response.responseBody;
		if (resBody != null && resBody.userList != null) {
			res.addAll(resBody.userList);
		}
		return res;
	}
	
	@Override
	public void saveLastId(long lastId, int dir) {
		// The same key string that RecommendUserQuery and HotUserQuery pass to getLong, so dir 1
		// gives "recommend_user1".
		PullTimespanPrefs.putLong2("recommend_user"+dir, lastId);
	}
	
	@Override
	public boolean hasMore(ResponsePacket response) {
		UserListResponse resBody = (UserListResponse) response.responseBody;
		// Only 1 means more; a null body gives false.
		return resBody != null ? resBody.hasMore == 1 : false;
	}
}
