/*
 * Request carrying the new and the old password as plain string fields, under the keys
 * sNewPassword and sOldPassword.
 */
package la.jiangzhi.jz.f.a.account;

import com.google.gson.annotations.SerializedName;

import la.jiangzhi.jz.protocol.EmptyPacket;

public class PasswordChangeRequest extends EmptyPacket {
    @SerializedName("sNewPassword")
    public String newPassword;

    @SerializedName("sOldPassword")
    public String oldPassword;
}
