/*
 * Response with a TopicInfo list, an int from iHasMore and a long from uiTime; FollowPageRequest
 * sends the same uiTime key, and absent keys leave null or 0.
 */
package la.jiangzhi.jz.f.a.follow;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import la.jiangzhi.jz.protocol.MsgResponse;
import la.jiangzhi.jz.net.model.TopicInfo;

public class FollowTopicsResponse extends MsgResponse {
    @SerializedName("stTopicList")
    public List<TopicInfo> topicList;

    @SerializedName("iHasMore")
    public int hasMore;

    @SerializedName("uiTime")
    public long time;
}
