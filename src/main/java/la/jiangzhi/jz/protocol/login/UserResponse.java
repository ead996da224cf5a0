/*
 * Response carrying a user type, a key string and a UserInfo2 object; sKey is the same JSON key
 * that KeyResponse uses.
 */
package la.jiangzhi.jz.protocol.login;

import com.google.gson.annotations.SerializedName;

import la.jiangzhi.jz.protocol.MsgResponse;
import la.jiangzhi.jz.net.model.UserInfo2;

public class UserResponse extends MsgResponse {
    @SerializedName("uiUserType")
    public int userType;
    @SerializedName("sKey")
    public String key;
    @SerializedName("stUser")
    public UserInfo2 user;
}
