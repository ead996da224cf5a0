/*
 * Paging request that sends a page number, a page size and a type code.
 */
package la.jiangzhi.jz.net.feed;

import com.google.gson.annotations.SerializedName;

import la.jiangzhi.jz.protocol.EmptyPacket;

public class FeedPageRequest extends EmptyPacket {
    @SerializedName("iPage")
    public int page;

    @SerializedName("iPageSize")
    public int pageSize;

    /**
     * Initialised to 0, so a request whose type is never set still sends 0.
     */
    @SerializedName("iType")
    public int type = 0;

}
