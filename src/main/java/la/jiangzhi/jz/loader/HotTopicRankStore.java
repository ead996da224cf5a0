/*
 * Reads FollowTopicsResponse bodies for the hot-topic ranking. It yields the topic list as items,
 * time as the last id, and hasMore equal to 1 as the has-more flag. The last id is stored per page
 * under "hottopic" plus the page number, where HotTopicRankRequest reads it for the next request
 * of that page. A null body gives 0, an empty list and false.
 */
package la.jiangzhi.jz.loader;

import java.util.ArrayList;
import java.util.List;

import la.jiangzhi.jz.data.PullTimespanPrefs;
import la.jiangzhi.jz.database.CacheReader;
import la.jiangzhi.jz.f.a.follow.FollowTopicsResponse;
import la.jiangzhi.jz.net.model.TopicInfo;
import la.jiangzhi.jz.protocol.ResponsePacket;

final class HotTopicRankStore implements CacheReader<TopicInfo>{


    @Override
    public long getLastId(ResponsePacket response) {
        // The cast throws ClassCastException if the body is of another type.
        FollowTopicsResponse result = (FollowTopicsResponse)response.responseBody;
        return result == null ? 0 : result.time;
    }

    @Override
    public List<TopicInfo> getItems(ResponsePacket response){
        // Always returns a new list, so callers never get null and never hold the response's own
        // list.
        List<TopicInfo> data = new ArrayList<>();
        FollowTopicsResponse result = (FollowTopicsResponse)response.responseBody;
        if (result != null && result.topicList != null) {
            data.addAll(result.topicList);
        }
        return data;
    }

    @Override
    public void saveLastId(long lastId, int page) {
        PullTimespanPrefs.putLong2("hottopic" + page, lastId);
    }

    @Override
    public boolean hasMore(ResponsePacket response) {
        FollowTopicsResponse result = (FollowTopicsResponse)response.responseBody;
        // Only the value 1 means more pages; any other value, or a missing body, reads as false.
        return result != null ? result.hasMore == 1 : false;
    }
}
