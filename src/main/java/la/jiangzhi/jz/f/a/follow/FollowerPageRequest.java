/*
 * Request with a long user id, a page number and a page size, the same three keys as
 * AccountUserPageRequest.
 */
package la.jiangzhi.jz.f.a.follow;

import com.google.gson.annotations.SerializedName;

import la.jiangzhi.jz.protocol.EmptyPacket;

public class FollowerPageRequest extends EmptyPacket {
    @SerializedName("uiUserId")
    public long userId;

    @SerializedName("iPage")
    public int page;

    @SerializedName("iPageSize")
    public int pageSize;
}
