/*
 * Response with a TopicInfo list from stTopicList and an int from iHasMore; a missing list stays
 * null.
 */
package la.jiangzhi.jz.f.a.follow;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import la.jiangzhi.jz.protocol.MsgResponse;
import la.jiangzhi.jz.net.model.TopicInfo;

public class TopicPageResponse extends MsgResponse {
    @SerializedName("stTopicList")
    public List<TopicInfo> topicList;

    @SerializedName("iHasMore")
    public int hasMore;
}
