/*
 * Static factories for the local, database-backed DataSource of each list. Each factory wraps a
 * query scope from this package in a loader from the cache.db package, and two of the feed sources
 * also pass a FeedProcessor. The given ids are stored in the query scope, which turns them into
 * SQL condition strings.
 */
package la.jiangzhi.jz.loader;

import la.jiangzhi.jz.cache.db.CommentQuery;
import la.jiangzhi.jz.cache.db.FeedIdsQuery;
import la.jiangzhi.jz.cache.db.FeedLoader;
import la.jiangzhi.jz.cache.db.MessageLoader;
import la.jiangzhi.jz.cache.db.RecommendedLoader;
import la.jiangzhi.jz.cache.db.TopicDbLoader;
import la.jiangzhi.jz.cache.db.TopicLoader;
import la.jiangzhi.jz.cache.db.TopicQuery;
import la.jiangzhi.jz.cache.db.UserDbLoader;
import la.jiangzhi.jz.data.entity.ArticleEntity;
import la.jiangzhi.jz.data.entity.CommentEntity;
import la.jiangzhi.jz.data.entity.FeedEntity;
import la.jiangzhi.jz.data.entity.FeedTopicRef;
import la.jiangzhi.jz.data.entity.TopicEntity;
import la.jiangzhi.jz.data.entity.TopicGroup;
import la.jiangzhi.jz.data.entity.UserEntity;

public class DataSources {
    public static DataSource<FeedEntity> feedSource() {
        // RefFeedResolver reads ref_id from each row and places the referenced feeds after the
        // feeds that point to them.
        return new FeedLoader(new RankQaQuery(), new RefFeedResolver());
    }

    public static DataSource<FeedEntity> feedSourceByType(int type) {
        // ChildAnswerResolver loads child rows of each question and flattens replies into the
        // list.
        return new FeedLoader(new RankWordQaQuery(type), new ChildAnswerResolver());
    }

    public static DataSource<FeedEntity> feedSourceByIds(int[] feedIds) {
        // Returns the cache.db FeedIdsQuery itself rather than a FeedLoader.
        return new FeedIdsQuery(feedIds);
    }

    public static DataSource<FeedEntity> feedSourceByUser(long uin) {
        return new FeedLoader(new FollowFeedSpec(uin));
    }

    public static DataSource<FeedEntity> feedSourceByUserType(long uin, int type) {
        return new FeedLoader(new JoinFeedsQuery(uin, type));
    }

    public static DataSource<FeedEntity> rankedFeedSource() {
        return new FeedLoader(new HotFeedRankSpec());
    }

    public static DataSource<FeedEntity> rankedFeedSourceByType(int type) {
        return new FeedLoader(new RankAnswerQuery(type));
    }

    public static DataSource<TopicEntity> topicFollowSource(long uin) {
        return new TopicDbLoader(new FollowTopicsQuery(uin));
    }

    /**
     * topicId and feedType both become conditions of RankWordFeedsQuery.
     */
    public static DataSource<FeedEntity> wordFeedSource(long topicId, int feedType) {
        return new FeedLoader(new RankWordFeedsQuery(topicId, feedType));
    }

    public static DataSource<TopicEntity> topicSource() {
        return new TopicDbLoader(new HotTopicsRankQuery());
    }

    /**
     * A negative catId yields no cat_id condition in either clause.
     */
    public static DataSource<FeedTopicRef> categoryTopicSource(int catId) {
        return new TopicLoader(new CatTopicQuery(catId));
    }

    public static DataSource<TopicEntity> topicCreatedSource(long uin) {
        return new TopicDbLoader(new CreatedTopicsQuery(uin));
    }

    public static DataSource<Object> messageSource() {
        return new RecommendedLoader(new PromotionQuery());
    }

    public static DataSource<UserEntity> userHotSource(long uin) {
        return new UserDbLoader(new FollowUsersQuery(uin));
    }

    public static DataSource<TopicGroup> categorySource() {
        // Fully qualified because this package has its own CategoryQuery, which is passed in as
        // the scope.
        return new la.jiangzhi.jz.cache.db.CategoryQuery(new CategoryQuery());
    }

    public static DataSource<UserEntity> userFansSource(long uin) {
        return new UserDbLoader(new FansUsersQuery(uin));
    }

    public static DataSource<UserEntity> userRecommendSource(long uin) {
        return new UserDbLoader(new RecommendUsersQuery(uin));
    }

    public static DataSource<UserEntity> userFollowSource(long uin) {
        return new UserDbLoader(new HotUsersQuery(uin));
    }

    public static DataSource<CommentEntity> commentSource(long questionId) {
        // questionId becomes the feed_id condition of FeedIdQuery, in descending order.
        return new CommentQuery(new FeedIdQuery(questionId));
    }

    public static DataSource<TopicEntity> topicRankSource(long topicId) {
        // The long id is cast to int, so values above Integer.MAX_VALUE wrap; for example,
        // 4294967297L becomes 1.
        return new TopicQuery((int) topicId);
    }

    public static DataSource<ArticleEntity> replySource(long uin) {
        return new MessageLoader(new MessagesQuery(uin));
    }
}
