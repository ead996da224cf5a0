/*
 * Pairs one CategoryInfo with its topics, which are held in an array rather than a List.
 */
package la.jiangzhi.jz.net.model;

import com.google.gson.annotations.SerializedName;

public class CategoryTopics {
    @SerializedName("stCategory")
    public CategoryInfo category;

    @SerializedName("stTopicList")
    public TopicInfo[] topicList;
}
