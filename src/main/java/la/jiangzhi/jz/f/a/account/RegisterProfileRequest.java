/*
 * Request sharing the phone, password and verify code keys of RegisterRequest, declared again here
 * rather than inherited, plus an int sex code and a nickname.
 */
package la.jiangzhi.jz.f.a.account;

import com.google.gson.annotations.SerializedName;

import la.jiangzhi.jz.protocol.EmptyPacket;

public class RegisterProfileRequest extends EmptyPacket {
    @SerializedName("sPhoneNum")
    public String phoneNum;
    @SerializedName("sPassword")
    public String password;
    @SerializedName("sVerifyCode")
    public String verifyCode;
    @SerializedName("iSex")
    public int sex;
    @SerializedName("sNickName")
    public String nickName;
}
