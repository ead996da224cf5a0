/*
 * Request carrying three strings, the phone number, password and verification code, each
 * serialized under its annotated JSON key.
 */
package la.jiangzhi.jz.f.a.account;

import com.google.gson.annotations.SerializedName;

import la.jiangzhi.jz.protocol.EmptyPacket;

public class RegisterRequest extends EmptyPacket {
    @SerializedName("sPhoneNum")
    public String phoneNum;

    @SerializedName("sPassword")
    public String password;

    @SerializedName("sVerifyCode")
    public String verifyCode;
}
