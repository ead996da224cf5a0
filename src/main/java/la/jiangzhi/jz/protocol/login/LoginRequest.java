/*
 * Login request carrying openId, password and a nested DeviceInfo, which Gson serializes as a JSON
 * object under stClientInfo.
 */
package la.jiangzhi.jz.protocol.login;

import com.google.gson.annotations.SerializedName;

import la.jiangzhi.jz.protocol.EmptyPacket;

public class LoginRequest extends EmptyPacket {
    @SerializedName("sOpenId")
    public String openId;
    @SerializedName("sPassword")
    public String password;
    @SerializedName("stClientInfo")
    public DeviceInfo clientInfo;
}
