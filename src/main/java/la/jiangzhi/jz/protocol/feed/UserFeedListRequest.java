/*
 * Paged request scoped to one user and type; userId is a long under uiUserId, and no time field is
 * sent.
 */
package la.jiangzhi.jz.protocol.feed;

import com.google.gson.annotations.SerializedName;

import la.jiangzhi.jz.protocol.EmptyPacket;

public class UserFeedListRequest extends EmptyPacket {
    @SerializedName("iType")
    public int type;
    @SerializedName("uiUserId")
    public long userId;
    @SerializedName("iPage")
    public int page;
    @SerializedName("iPageSize")
    public int pageSize;
}
