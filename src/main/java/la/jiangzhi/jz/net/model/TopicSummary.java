/*
 * Short topic form with an id, a name read from the key sTopicNameString, and a question string.
 */
package la.jiangzhi.jz.net.model;

import com.google.gson.annotations.SerializedName;

public class TopicSummary {
    @SerializedName("iTopicId")
    public int    topicId;

    @SerializedName("sTopicNameString")
    public String topicName;

    @SerializedName("sQuestion")
    public String question;
}
