/*
 * Page request without a time field, carrying page, pageSize and the reduceRsp flag as bReduceRsp.
 */
package la.jiangzhi.jz.protocol.feed;

import com.google.gson.annotations.SerializedName;

import la.jiangzhi.jz.protocol.EmptyPacket;

//仅根据页码分页请求Feed列表
public class FeedPageOnlyRequest extends EmptyPacket {
    @SerializedName("iPage")
    public int page;
    @SerializedName("bReduceRsp")
    public boolean reduceRsp;
    @SerializedName("iPageSize")
    public int pageSize;
}
