/*
 * Request holding a long user id plus an int page number and page size, each sent under its
 * annotated key.
 */
package la.jiangzhi.jz.f.a.account;

import com.google.gson.annotations.SerializedName;

import la.jiangzhi.jz.protocol.EmptyPacket;

public class FollowerListRequest extends EmptyPacket {
    @SerializedName("uiUserId")
    public long userId;
    @SerializedName("iPage")
    public int page;
    @SerializedName("iPageSize")
    public int pageSize;
}
