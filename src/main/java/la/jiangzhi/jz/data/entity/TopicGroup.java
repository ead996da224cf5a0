/*
 * Groups one CategoryEntity with the TopicEntity list filed under it. The list reference is stored
 * and returned as given, so a change made through either side shows through both.
 */
package la.jiangzhi.jz.data.entity;

import java.util.List;

public class TopicGroup {
    private CategoryEntity category;
    private List<TopicEntity> topics;

    public List<TopicEntity> getTopics() {
        return topics;
    }

    public CategoryEntity getCategory() {
        return category;
    }

    public void setTopics(List<TopicEntity> topics) {
        this.topics = topics;
    }

    public void setCategory(CategoryEntity category) {
        this.category = category;
    }
}
