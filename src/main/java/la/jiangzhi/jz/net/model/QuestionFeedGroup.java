/*
 * Groups a question feed with its list of answer feeds, all as FeedInfo.
 */
package la.jiangzhi.jz.net.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuestionFeedGroup {
    @SerializedName("stQuestionFeed")
    public FeedInfo      questionFeed;
    
    /**
     * The JSON key is spelled stAnwserFeedList and must stay that way to match.
     */
    @SerializedName("stAnwserFeedList")
    public List<FeedInfo> answerFeeds;
}
