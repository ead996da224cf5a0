/*
 * Same fields as FeedPageOnlyRequest plus a long time sent as uiTime; field order does not matter
 * because Gson keys each value by name.
 */
package la.jiangzhi.jz.protocol.feed;

import com.google.gson.annotations.SerializedName;

import la.jiangzhi.jz.protocol.EmptyPacket;

public class FeedPageRequest extends EmptyPacket {
    @SerializedName("iPage")
    public int page;
    @SerializedName("uiTime")
    public long time;
    @SerializedName("bReduceRsp")
    public boolean reduceRsp;
    @SerializedName("iPageSize")
    public int pageSize;
}
