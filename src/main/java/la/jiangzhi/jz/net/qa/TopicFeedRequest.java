/*
 * Paged request for one topic's feeds, sent with a time value.
 */
package la.jiangzhi.jz.net.qa;

import com.google.gson.annotations.SerializedName;

import la.jiangzhi.jz.protocol.EmptyPacket;

public class TopicFeedRequest extends EmptyPacket {
    @SerializedName("iPage")
    public int  page;
    
    @SerializedName("iPageSize")
    public int  pageSize;
    
    /**
     * Declared long, so an int TopicInfo.topicId widens into it without a cast.
     */
    @SerializedName("iTopicId")
    public long topicId;
    
    @SerializedName("uiTime")
    public long time;
}
