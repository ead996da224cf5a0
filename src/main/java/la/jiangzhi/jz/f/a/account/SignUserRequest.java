/*
 * Request carrying a single long user id under the key uiUserId.
 */
package la.jiangzhi.jz.f.a.account;

import com.google.gson.annotations.SerializedName;

import la.jiangzhi.jz.protocol.EmptyPacket;

public class SignUserRequest extends EmptyPacket {
    @SerializedName("uiUserId")
    public long userId;
}
