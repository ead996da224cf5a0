/*
 * Response mixing three lists, TopicSummary from stTopicList, UserSummary from stUser and
 * FeedContent from stQuestList, plus an int from iHasMore; any absent list stays null.
 */
package la.jiangzhi.jz.f.a.topic;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import la.jiangzhi.jz.protocol.MsgResponse;
import la.jiangzhi.jz.net.model.FeedContent;
import la.jiangzhi.jz.net.model.TopicSummary;
import la.jiangzhi.jz.net.model.UserSummary;

public class TopicListResponse extends MsgResponse {
    @SerializedName("stTopicList")
    public List<TopicSummary> topicList;

    /**
     * The key stUser maps to a list here, while UserResponse reads that key as one object.
     */
    @SerializedName("stUser")
    public List<UserSummary> userList;

    @SerializedName("stQuestList")
    public List<FeedContent> questList;

    @SerializedName("iHasMore")
    public int hasMore;
}
