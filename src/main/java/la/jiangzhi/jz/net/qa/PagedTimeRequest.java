/*
 * Request carrying a page number, a page size and a time value, the same fields FeedQueryRequest
 * sends apart from its parent id.
 */
package la.jiangzhi.jz.net.qa;

import com.google.gson.annotations.SerializedName;

import la.jiangzhi.jz.protocol.EmptyPacket;

public class PagedTimeRequest extends EmptyPacket {
    @SerializedName("iPage")
    public int  page;

    @SerializedName("iPageSize")
    public int  pageSize;
    
    @SerializedName("uiTime")
    public long time;

}
