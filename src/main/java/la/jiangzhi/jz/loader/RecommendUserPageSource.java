/*
 * Reads a UserListResponse for recommended users and keeps a time cursor per direction. Its code
 * matches RecommendUserListPageSource line for line, so both write the same preference keys;
 * getItems copies the users and hasMore reads the flag.
 */
package la.jiangzhi.jz.loader;

import java.util.ArrayList;
import java.util.List;

import la.jiangzhi.jz.data.PullTimespanPrefs;
import la.jiangzhi.jz.database.CacheReader;
import la.jiangzhi.jz.net.model.UserInfo2;
import la.jiangzhi.jz.protocol.ResponsePacket;
import la.jiangzhi.jz.f.a.account.UserListResponse;

final class RecommendUserPageSource implements CacheReader<UserInfo2>{
	@Override
	public long getLastId(ResponsePacket response) {
		UserListResponse resBody = (UserListResponse) response.responseBody;
		// 0 when the body is null, otherwise the response's time.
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
		// dir 0 writes "recommend_user0", the key RecommendUserQuery and HotUserQuery read for
		// that direction.
		PullTimespanPrefs.putLong2("recommend_user"+dir, lastId);
	}
	
	@Override
	public boolean hasMore(ResponsePacket response) {
		UserListResponse resBody = (UserListResponse) response.responseBody;
		// Any value but 1, or a null body, ends paging.
		return resBody != null ? resBody.hasMore == 1 : false;
	}
}
