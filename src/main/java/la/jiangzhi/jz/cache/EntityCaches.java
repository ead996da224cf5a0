/*
 * Holds one process-wide LongKeyCache each for feed, topic and user entities, each created lazily
 * on first request. The three getters share one lock, so each cache is built once and the same
 * instance is returned afterwards. clearAll empties whichever caches already exist without
 * creating any.
 */
package la.jiangzhi.jz.cache;

import la.jiangzhi.jz.data.entity.FeedEntity;
import la.jiangzhi.jz.data.entity.TopicEntity;
import la.jiangzhi.jz.data.entity.UserEntity;

public class EntityCaches {
    private static LongKeyCache<FeedEntity> feedCache;
    private static LongKeyCache<TopicEntity> topicCache;
    private static LongKeyCache<UserEntity> userCache;

    /**
     * Single monitor guarding the lazy creation in all three getters.
     */
    private static Object lock = new Object();

    public static LongKeyCache<FeedEntity> getFeedCache() {
        synchronized (lock) {
            if(feedCache==null) {
                feedCache = new LongKeyCache<>();
            }
            return feedCache;
        }
    }

    /**
     * Caches not yet requested are still null here and are skipped rather than created.
     */
    public static void clearAll() {
        if(feedCache!=null) {
            feedCache.clear();
        }
        if(topicCache!=null) {
            topicCache.clear();
        }
        if(userCache!=null) {
            userCache.clear();
        }
    }

    public static LongKeyCache<TopicEntity> getTopicCache() {
        synchronized (lock) {
            if(topicCache==null) {
                topicCache = new LongKeyCache<>();
            }
            return topicCache;
        }
    }

    public static LongKeyCache<UserEntity> getUserCache() {
        synchronized (lock) {
            if(userCache==null) {
                userCache = new LongKeyCache<>();
            }
            return userCache;
        }
    }
}
