/*
 * Response with a list of UserInfo2 and an int from iHasMore, the same keys as
 * FollowerListResponse, declared in the other order.
 */
package la.jiangzhi.jz.f.a.account;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import la.jiangzhi.jz.protocol.MsgResponse;
import la.jiangzhi.jz.net.model.UserInfo2;

public class UserListPageResponse extends MsgResponse {
    @SerializedName("stUserList")
    public List<UserInfo2> userList;

    @SerializedName("iHasMore")
    public int hasMore;

}
