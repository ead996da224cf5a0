/*
 * Takes at most one topic, the first in a FollowListResponse topic list, with no last id and never
 * more pages.
 */
package la.jiangzhi.jz.loader;

import java.util.ArrayList;
import java.util.List;

import la.jiangzhi.jz.database.CacheReader;
import la.jiangzhi.jz.protocol.ResponsePacket;
import la.jiangzhi.jz.f.a.follow.FollowListResponse;
import la.jiangzhi.jz.net.model.TopicInfo;

final class SingleTopicLoader implements CacheReader<TopicInfo> {

    @Override
    public long getLastId(ResponsePacket packet) {
        return 0;
    }

    @Override
    public List<TopicInfo> getItems(ResponsePacket packet) {
        List<TopicInfo> list = new ArrayList<TopicInfo>();
        FollowListResponse response = (FollowListResponse) packet.responseBody;
        // A missing body, a null list or an empty list all give an empty result, and topics after
        // the first are dropped.
        if (response != null && response.topicList != null && response.topicList.size() > 0)
            list.add(response.topicList.get(0));
        return list;
    }

    @Override
    public void saveLastId(long id, int type) {

    }

    @Override public boolean hasMore(ResponsePacket packet) {
        return false;
    }

}
