/*
 * Extracts the single user from a UserResponse into a one-item list, or an empty list when the
 * body or its user is null. There is no last id and never more pages.
 */
package la.jiangzhi.jz.loader;

import java.util.ArrayList;
import java.util.List;

import la.jiangzhi.jz.database.CacheReader;
import la.jiangzhi.jz.protocol.ResponsePacket;
import la.jiangzhi.jz.f.a.account.UserResponse;
import la.jiangzhi.jz.net.model.UserInfo2;

final class UserInfoLoader implements CacheReader<UserInfo2> {

    @Override
    public long getLastId(ResponsePacket packet) {
        return 0;
    }

    @Override
    public List<UserInfo2> getItems(ResponsePacket packet) {
        List<UserInfo2> list = new ArrayList<UserInfo2>();
        // The null check comes before the cast, so an absent body returns early with an empty
        // list.
        if (packet.responseBody == null) return list;
        UserResponse response = (UserResponse) packet.responseBody;
        if (response.user != null) list.add(response.user);
        return list;
    }

    @Override
    public void saveLastId(long id, int type) {

    }

    @Override
    public boolean hasMore(ResponsePacket packet) {
        return false;
    }

}
