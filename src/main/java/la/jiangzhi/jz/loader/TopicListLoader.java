/*
 * Copies the whole topic list of a FollowListResponse, keeping every topic where SingleTopicLoader
 * keeps only the first. It never tracks a last id or reports more pages.
 */
package la.jiangzhi.jz.loader;

import java.util.ArrayList;
import java.util.List;

import la.jiangzhi.jz.database.CacheReader;
import la.jiangzhi.jz.protocol.ResponsePacket;
import la.jiangzhi.jz.f.a.follow.FollowListResponse;
import la.jiangzhi.jz.net.model.TopicInfo;

final class TopicListLoader implements CacheReader<TopicInfo> {

    @Override
    public long getLastId(ResponsePacket packet) {
        return 0;
    }

    @Override
    public List<TopicInfo> getItems(ResponsePacket packet) {
        List<TopicInfo> list = new ArrayList<TopicInfo>();
        FollowListResponse response = (FollowListResponse) packet.responseBody;
        // A null body or topic list gives an empty list rather than null.
        if (response == null || response.topicList == null) return list;
        list.addAll(response.topicList);
        return list;
    }

    @Override
    public void saveLastId(long id, int type) {

    }

    @Override public boolean hasMore(ResponsePacket packet) {
        return false;
    }

}
