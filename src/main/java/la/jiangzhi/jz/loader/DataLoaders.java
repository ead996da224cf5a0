/*
 * Static factories that build the app's cached data sources, one per list kind. Each factory
 * combines a query or request object, a page source object and a local DataSource from
 * DataSources, and wraps them in a cache class from the database package. Per-user or per-item ids
 * are passed into both the request and the local source. Each call returns newly built objects,
 * and this class keeps no state.
 */
package la.jiangzhi.jz.loader;

import la.jiangzhi.jz.database.CategoryCache;
import la.jiangzhi.jz.database.CommentCache;
import la.jiangzhi.jz.database.FeedCache;
import la.jiangzhi.jz.database.FeedJoinCache;
import la.jiangzhi.jz.database.FeedRefCache;
import la.jiangzhi.jz.database.FeedSyncWriter;
import la.jiangzhi.jz.database.FollowFeedCache;
import la.jiangzhi.jz.database.FollowTopicCache;
import la.jiangzhi.jz.database.MessageCache;
import la.jiangzhi.jz.database.MixedCache;
import la.jiangzhi.jz.database.RankCache;
import la.jiangzhi.jz.database.TopicCache;
import la.jiangzhi.jz.database.UserCache;
import la.jiangzhi.jz.database.UserSyncWriter;
import la.jiangzhi.jz.data.entity.ArticleEntity;
import la.jiangzhi.jz.data.entity.CommentEntity;
import la.jiangzhi.jz.data.entity.FeedEntity;
import la.jiangzhi.jz.data.entity.FeedTopicRef;
import la.jiangzhi.jz.data.entity.TopicEntity;
import la.jiangzhi.jz.data.entity.TopicGroup;
import la.jiangzhi.jz.data.entity.UserEntity;

public class DataLoaders {
    /**
     * The local side is a FeedLoader over RankQaQuery configured with RefFeedResolver as its feed
     * processor.
     */
    public static DataSource<FeedEntity> feedLoader() {
        return new FeedRefCache(new QaFeedQuery(), new QaFeedLoader(), DataSources.feedSource());
    }

    /**
     * The constant 100 is passed both to wordFeedSource and, along with type, to FeedSyncWriter.
     */
    public static DataSource<FeedEntity> feedLoaderByType(int type) {
        return new FeedSyncWriter(new RankWordFeedQuery(type), new FeedListPageSource(), DataSources.wordFeedSource(type, 100), type, 100);
    }

    /**
     * uin goes to both the query and the local FollowFeedSpec-based source.
     */
    public static DataSource<FeedEntity> feedLoaderByUser(long uin) {
        return new FollowFeedCache(new FollowFeedQuery(uin), new FollowFeedPageSource(), DataSources.feedSourceByUser(uin));
    }

    /**
     * type is given to the query, the local source and FeedJoinCache itself.
     */
    public static DataSource<FeedEntity> feedLoaderByUserType(long uin, int type) {
        return new FeedJoinCache(new FeedUserFollowQuery(uin, type), new FeedUserFollowPageSource(), DataSources.feedSourceByUserType(uin, type), type);
    }

    /**
     * The same id array is handed to the request and to the local FeedIdsQuery.
     */
    public static DataSource<FeedEntity> feedLoaderByIds(int[] feedIds) {
        return new FeedCache(new FeedByIdsRequest(feedIds), new TopicFeedPageSource(), DataSources.feedSourceByIds(feedIds));
    }

    public static DataSource<FeedEntity> rankedFeedLoader() {
        return new FeedCache(new HotFeedQuery(), new HotFeedPageSource(), DataSources.rankedFeedSource());
    }

    /**
     * The local source comes from feedSourceByType, whose FeedLoader is given ChildAnswerResolver
     * as its processor.
     */
    public static DataSource<FeedEntity> rankedFeedLoaderByType(int type) {
        return new FeedCache(new QaFeedsRequest(type), new QaFeedListLoader(), DataSources.feedSourceByType(type));
    }

    /**
     * The local source is userHotSource, which reads through FollowUsersQuery.
     */
    public static DataSource<UserEntity> userFollowLoader(long uin) {
        return new UserCache(new FollowUserQuery(uin), new FollowUserPageSource(), DataSources.userHotSource(uin));
    }

    public static DataSource<TopicEntity> topicLoader() {
        return new TopicCache(new HotTopicRankRequest(), new HotTopicRankStore(), DataSources.topicSource());
    }

    /**
     * The local source comes from rankedFeedSourceByType, where type becomes the parent id of
     * RankAnswerQuery.
     */
    public static DataSource<FeedEntity> feedLoaderByCategory(int type) {
        return new FeedCache(new AnswerFeedsRequest(type), new AnswerFeedLoader(), DataSources.rankedFeedSourceByType(type));
    }

    public static DataSource<UserEntity> userFansLoader(long uin) {
        return new UserSyncWriter(new FanUserQuery(uin), new FanUserPageSource(), DataSources.userFansSource(uin));
    }

    /**
     * The local source is the cache.db CategoryQuery wrapping this package's scope of the same
     * name.
     */
    public static DataSource<TopicGroup> categoryLoader() {
        return new CategoryCache(new CategoryWithTopicsRequest(), new CategoryLoader(), DataSources.categorySource());
    }

    /**
     * catId reaches the request, the loader and the local CatTopicQuery; a negative catId drops
     * the local cat_id condition.
     */
    public static DataSource<FeedTopicRef> categoryTopicLoader(int catId) {
        return new RankCache(new CategoryTopicRequest(catId), new CategoryTopicLoader(catId), DataSources.categoryTopicSource(catId));
    }

    public static DataSource<UserEntity> userRecommendLoader(long uin) {
        return new UserSyncWriter(new RecommendUserQuery(uin), new RecommendUserPageSource(), DataSources.userRecommendSource(uin));
    }

    /**
     * The local source is userFollowSource, which reads through HotUsersQuery.
     */
    public static DataSource<UserEntity> userHotLoader(long uin) {
        return new UserSyncWriter(new HotUserQuery(uin), new RecommendUserListPageSource(), DataSources.userFollowSource(uin));
    }

    public static DataSource<TopicEntity> topicFollowLoader(long uin) {
        return new FollowTopicCache(new FollowTopicQuery(uin), new FollowTopicPageSource(), DataSources.topicFollowSource(uin));
    }

    public static DataSource<TopicEntity> topicCreatedLoader(long uin) {
        return new TopicCache(new CreatedTopicQuery(uin), new CreatedTopicPageSource(), DataSources.topicCreatedSource(uin));
    }

    /**
     * uin reaches only the request; the local message source takes no user id.
     */
    public static DataSource<Object> messageLoader(long uin) {
        return new MixedCache(new OfficialBannerRequest(uin), new OfficialBannerLoader(), DataSources.messageSource());
    }

    /**
     * topicRankSource narrows topicId to an int.
     */
    public static DataSource<TopicEntity> topicRankLoader(long topicId) {
        return new TopicCache(new TopicByIdRequest(topicId), new SingleTopicLoader(), DataSources.topicRankSource(topicId));
    }

    /**
     * feedId is passed to CommentCache as well as to the request and the local source.
     */
    public static DataSource<CommentEntity> commentLoader(long feedId) {
        return new CommentCache(new CommentRequest(feedId), new CommentLoader(), DataSources.commentSource(feedId), feedId);
    }

    /**
     * Replies are read locally through MessagesQuery, in descending order.
     */
    public static DataSource<ArticleEntity> replyLoader(long uin) {
        return new MessageCache(new NewMsgRequest(uin), new NewMsgLoader(), DataSources.replySource(uin));
    }
}
