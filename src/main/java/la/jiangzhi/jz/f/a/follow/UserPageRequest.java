/*
 * Request with a long user id, a page number and a page size, each sent under its annotated key.
 */
package la.jiangzhi.jz.f.a.follow;

import com.google.gson.annotations.SerializedName;

import la.jiangzhi.jz.protocol.EmptyPacket;

public class UserPageRequest extends EmptyPacket {
    @SerializedName("uiUserId")
    public long userId;

    @SerializedName("iPage")
    public int page;

    @SerializedName("iPageSize")
    public int pageSize;
}
