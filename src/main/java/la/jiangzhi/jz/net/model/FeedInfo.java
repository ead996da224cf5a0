/*
 * Full record of one feed item: its topic, user, text, pictures, counters, timestamps, parent link
 * and inline comments. QuestionFeedGroup and QuestionTopicPair embed it, and FeedPageResponse
 * returns lists of it.
 */
package la.jiangzhi.jz.net.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeedInfo {
    @SerializedName("stTopic")
    public TopicInfo topic;

    @SerializedName("iFeedId")
    public int feedId;

    @SerializedName("stUser")
    public UserInfo2 user;

    @SerializedName("sText")
    public String text;

    @SerializedName("sQuestionText")
    public String questionText;

    /**
     * Here the key sPicUrl maps to a list of strings, while FeedSummary maps the same key to a
     * single String.
     */
    @SerializedName("sPicUrl")
    public List<String> picUrls;

    @SerializedName("iPraiseNum")
    public int praiseNum;

    @SerializedName("iHasPraised")
    public int hasPraised;

    @SerializedName("iCommentNum")
    public int commentNum;

    @SerializedName("uiCreateTime")
    public long createTime;

    @SerializedName("uiUpdateTime")
    public long updateTime;

    @SerializedName("iType")
    public int type;

    @SerializedName("iParentFeedId")
    public int parentFeedId;
    
    @SerializedName("iFlag")
    public int flag;

    @SerializedName("sLocation")
    public String location;

    @SerializedName("iAnswerNum")
    public int answerNum;

    @SerializedName("sCommentList")
    public List<CommentInfo> commentList;
    
    @SerializedName("iDistance")
    public int distance;

    public int localState;
    public int localOrder;
}
