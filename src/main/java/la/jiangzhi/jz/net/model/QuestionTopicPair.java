/*
 * Pairs a topic with a question feed, plus two ints that have no JSON key annotation.
 */
package la.jiangzhi.jz.net.model;

import com.google.gson.annotations.SerializedName;

public class QuestionTopicPair {
    @SerializedName("stTopic")
    public TopicInfo topic;
    
    @SerializedName("stQuestionFeed")
    public FeedInfo  questionFeed;
    
    // Local specific data.
    public int       localIndex;
    public int       localFlag;
}
