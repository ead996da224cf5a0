/*
 * Profile fields sent as a request body: nickname, head picture and open id strings, plus int sex
 * and user type codes, each under its key.
 */
package la.jiangzhi.jz.f.a.account;

import com.google.gson.annotations.SerializedName;

import la.jiangzhi.jz.protocol.EmptyPacket;

public class UserProfile extends EmptyPacket {
    @SerializedName("sNickName") public String nickName;
    @SerializedName("sHeadPic") public String headPic;
    @SerializedName("iSex") public int sex;
    @SerializedName("sOpenID") public String openId;
    @SerializedName("uiUserType") public int userType;
}
