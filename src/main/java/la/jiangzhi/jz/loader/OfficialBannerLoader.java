/*
 * Collects banner activities and topics from an ActivityTopicResponse into one untyped list and
 * records the response time per type in PullTimespanPrefs. It never reports more pages.
 */
package la.jiangzhi.jz.loader;

import java.util.ArrayList;
import java.util.List;

import la.jiangzhi.jz.data.PullTimespanPrefs;
import la.jiangzhi.jz.database.CacheReader;
import la.jiangzhi.jz.protocol.ResponsePacket;
import la.jiangzhi.jz.net.activity.ActivityTopicResponse;

final class OfficialBannerLoader implements CacheReader<Object> {

    @Override
    public long getLastId(ResponsePacket packet) {
        ActivityTopicResponse response = (ActivityTopicResponse) packet.responseBody;
        return response == null ? 0 : response.time;
    }

    @Override
    public List<Object> getItems(ResponsePacket packet) {
        List<Object> list = new ArrayList<Object>();
        ActivityTopicResponse response = (ActivityTopicResponse) packet.responseBody;
        if (response == null) return list;
        // Activities come first, then topics; either list may be null and is then skipped on its
        // own.
        if (response.activityList != null) list.addAll(response.activityList);
        if (response.topicList != null) list.addAll(response.topicList);
        return list;
    }

    @Override
    public void saveLastId(long id, int type) {
        // Type 1 gives the key "officialbanner1", which OfficialBannerRequest reads back when its
        // page argument is 1.
        PullTimespanPrefs.putLong2("officialbanner" + type, id);
    }

    @Override
    public boolean hasMore(ResponsePacket packet) {
        return false;
    }

}
