/*
 * Response with an int from iHasMore and a TopicInfo list from stTopicList, the same keys
 * TopicPageResponse reads.
 */
package la.jiangzhi.jz.f.a.follow;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import la.jiangzhi.jz.protocol.MsgResponse;
import la.jiangzhi.jz.net.model.TopicInfo;

public class FollowedTopicsResponse extends MsgResponse {
    @SerializedName("iHasMore")
    public int hasMore;
    @SerializedName("stTopicList")
    public List<TopicInfo> topicList;
}
