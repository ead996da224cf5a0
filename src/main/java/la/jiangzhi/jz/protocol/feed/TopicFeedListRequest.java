/*
 * Paged request for one topic's feeds, with time, reduceRsp, page and pageSize; it has the same
 * fields as FeedPageRequest plus the iTopicId key.
 */
package la.jiangzhi.jz.protocol.feed;

import com.google.gson.annotations.SerializedName;

import la.jiangzhi.jz.protocol.EmptyPacket;

public class TopicFeedListRequest extends EmptyPacket {
    @SerializedName("iTopicId")
    public int topicId;
    @SerializedName("uiTime")
    public long time;
    @SerializedName("bReduceRsp")
    public boolean reduceRsp;
    @SerializedName("iPage")
    public int page;
    @SerializedName("iPageSize")
    public int pageSize;
}
