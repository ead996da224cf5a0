/*
 * Reads the answer-feed page out of a FeedPageResponse. getItems copies its feed list and hasMore
 * reports its flag, while no last id is produced or stored.
 */
package la.jiangzhi.jz.loader;

import java.util.ArrayList;
import java.util.List;

import la.jiangzhi.jz.database.CacheReader;
import la.jiangzhi.jz.protocol.ResponsePacket;
import la.jiangzhi.jz.net.model.FeedInfo;
import la.jiangzhi.jz.net.qa.FeedPageResponse;

final class AnswerFeedLoader implements CacheReader<FeedInfo> {

    @Override
    public long getLastId(ResponsePacket packet) {
        return 0;
    }

    @Override
    public List<FeedInfo> getItems(ResponsePacket packet) {
        // A new list is returned on every path, so a missing body or feed list gives an empty
        // list, never null.
        List<FeedInfo> list = new ArrayList<FeedInfo>();
        FeedPageResponse response = (FeedPageResponse) packet.responseBody;
        if (response == null || response.feedList == null) return list;
        list.addAll(response.feedList);
        return list;
    }

    @Override
    public void saveLastId(long id, int type) {

    }

    @Override
    public boolean hasMore(ResponsePacket packet) {
        FeedPageResponse response = (FeedPageResponse) packet.responseBody;
        // Only a hasMore value of exactly 1 counts as more pages, and a null body gives false.
        return response == null ? false : (response.hasMore == 1);
    }

}
