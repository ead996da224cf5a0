/*
 * Response wrapping one UserInfo2 read from the key stUser, left null when the key is absent.
 */
package la.jiangzhi.jz.f.a.account;

import com.google.gson.annotations.SerializedName;

import la.jiangzhi.jz.protocol.MsgResponse;
import la.jiangzhi.jz.net.model.UserInfo2;

public class UserResponse extends MsgResponse {
    @SerializedName("stUser")
    public UserInfo2 user;
}
