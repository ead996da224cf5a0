/*
 * Reply to a category topic page: the topic pairs, an int has-more flag and a uiTime value, each
 * mapped by Gson from its wire name.
 */
package la.jiangzhi.jz.protocol.api.category;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import la.jiangzhi.jz.protocol.MsgResponse;
import la.jiangzhi.jz.net.model.QuestionTopicPair;

public class CategoryTopicResponse extends MsgResponse {
    @SerializedName("uiTime")
    public long time;

    @SerializedName("stTopicList")
    public List<QuestionTopicPair> topicList;

    @SerializedName("iHasMore")
    public int hasMore;
}
