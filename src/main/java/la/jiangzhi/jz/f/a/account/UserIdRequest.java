/*
 * Request carrying only a long user id, written under the key uiUserId.
 */
package la.jiangzhi.jz.f.a.account;

import com.google.gson.annotations.SerializedName;

import la.jiangzhi.jz.protocol.EmptyPacket;

public class UserIdRequest extends EmptyPacket {
    @SerializedName("uiUserId")
    public long userId;
}
