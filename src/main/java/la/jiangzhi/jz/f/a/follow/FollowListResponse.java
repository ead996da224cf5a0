/*
 * Response carrying only a list of TopicInfo from stTopicList, with no more-pages flag or time
 * value.
 */
package la.jiangzhi.jz.f.a.follow;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import la.jiangzhi.jz.protocol.MsgResponse;
import la.jiangzhi.jz.net.model.TopicInfo;

public class FollowListResponse extends MsgResponse {
    @SerializedName("stTopicList")
    public List<TopicInfo> topicList;
}
