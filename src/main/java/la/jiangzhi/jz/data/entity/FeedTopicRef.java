/*
 * Pairs a FeedEntity with a TopicEntity and an int type tag, through plain getters and setters
 * with no checks among the three.
 */
package la.jiangzhi.jz.data.entity;

public class FeedTopicRef {
    /**
     * Defaults to -1 instead of Java's 0, so a ref whose type was never set reads back -1.
     */
    private int type = -1;
    private FeedEntity feed;
    private TopicEntity topic;

    public int getType() {
        return type;
    }

    public FeedEntity getFeed() {
        return feed;
    }

    public TopicEntity getTopic() {
        return topic;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setFeed(FeedEntity feed) {
        this.feed = feed;
    }

    public void setTopic(TopicEntity topic) {
        this.topic = topic;
    }
}
