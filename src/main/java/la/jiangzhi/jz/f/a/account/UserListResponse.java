/*
 * Response with a long from uiTime, a UserInfo2 list from stUserList and an int from iHasMore;
 * absent keys leave 0 or null.
 */
package la.jiangzhi.jz.f.a.account;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import la.jiangzhi.jz.protocol.MsgResponse;
import la.jiangzhi.jz.net.model.UserInfo2;

public class UserListResponse extends MsgResponse {
    @SerializedName("uiTime")
    public long time;

    @SerializedName("stUserList")
    public List<UserInfo2> userList;

    @SerializedName("iHasMore")
    public int hasMore;
}
