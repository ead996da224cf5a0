/*
 * Paged comment list request for one feed; Gson maps feedId, time, page and pageSize to their
 * annotated JSON keys.
 */
package la.jiangzhi.jz.protocol.comment;

import com.google.gson.annotations.SerializedName;

import la.jiangzhi.jz.protocol.EmptyPacket;

public class CommentListRequest extends EmptyPacket {
    @SerializedName("iFeedId")
    public int feedId;
    @SerializedName("uiTime")
    public long time;
    @SerializedName("iPage")
    public int page;
    @SerializedName("iPageSize")
    public int pageSize;
}
