/*
 * Request for the feeds under one parent feed id, paged by page number and page size, with a time
 * value.
 */
package la.jiangzhi.jz.net.qa;

import com.google.gson.annotations.SerializedName;

import la.jiangzhi.jz.protocol.EmptyPacket;

public class FeedQueryRequest extends EmptyPacket {
    @SerializedName("iParentFeedId")
    public int  parentFeedId;

    @SerializedName("iPage")
    public int  page;

    @SerializedName("iPageSize")
    public int  pageSize;
    
    /**
     * Sent under uiTime, the same key the other requests here use for time.
     */
    @SerializedName("uiTime")
    public long time;
}
