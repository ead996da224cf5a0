/*
 * Response holding a list of UserInfo2 from stUserList and an int from iHasMore; when a key is
 * absent, the list stays null and the int stays 0.
 */
package la.jiangzhi.jz.f.a.account;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import la.jiangzhi.jz.protocol.MsgResponse;
import la.jiangzhi.jz.net.model.UserInfo2;

public class FollowerListResponse extends MsgResponse {
    @SerializedName("iHasMore")
    public int hasMore;
    @SerializedName("stUserList")
    public List<UserInfo2> userList;
}
