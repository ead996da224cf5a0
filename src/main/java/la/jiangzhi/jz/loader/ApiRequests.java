/*
 * Two static entry points, each wiring a request, a response reader and a database id loader into
 * a cache object. Each then asks that object for page 1.
 */
package la.jiangzhi.jz.loader;

import java.util.ArrayList;
import java.util.List;

import la.jiangzhi.jz.data.entity.TopicEntity;
import la.jiangzhi.jz.data.entity.UserEntity;
import la.jiangzhi.jz.database.TopicCache;
import la.jiangzhi.jz.database.UserCache;
import la.jiangzhi.jz.database.UserSyncWriter;
import la.jiangzhi.jz.cache.db.TopicIdsDbLoader;
import la.jiangzhi.jz.cache.db.UserIdsDbLoader;

public class ApiRequests {

    public static void loadUserInfo(final long uid, final LoadCallback<UserEntity> callback) {
        List<String> userIds = new ArrayList<String>();
        // The database side gets the id formatted by UserCache.formatUserId, while UserInfoRequest
        // gets the raw uid.
        userIds.add(UserCache.formatUserId(uid));
        UserSyncWriter requester = new UserSyncWriter(new UserInfoRequest(uid), new UserInfoLoader(), new UserIdsDbLoader(userIds));
        // The page size is 1 because exactly one user is asked for.
        requester.loadPage(1, 1, callback);
    }

    public static void loadTopics(final List<Integer> topicIds, final LoadCallback<TopicEntity> callback) {
        TopicCache requester = new TopicCache(new TopicIdListRequest(topicIds), new TopicListLoader(), new TopicIdsDbLoader(topicIds));
        // The page size equals the number of ids, so every topic is requested in one page. An
        // empty list gives size 0 and an empty id array in the request.
        requester.loadPage(1, topicIds.size(), callback);
    }
}
