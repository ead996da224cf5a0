/*
 * Reads new messages from a FeedListResponse and uses the server time as the last id. saveLastId
 * writes that id to PullTimespanPrefs under the single key "server_time".
 */
package la.jiangzhi.jz.loader;

import java.util.ArrayList;
import java.util.List;

import la.jiangzhi.jz.data.PullTimespanPrefs;
import la.jiangzhi.jz.database.CacheReader;
import la.jiangzhi.jz.protocol.ResponsePacket;
import la.jiangzhi.jz.net.feed.FeedListResponse;
import la.jiangzhi.jz.net.model.MessageInfo;

final class NewMsgLoader implements CacheReader<MessageInfo> {

    @Override
    public long getLastId(ResponsePacket packet) {
        FeedListResponse response = (FeedListResponse) packet.responseBody;
        // A missing body gives Long.MAX_VALUE here, not the 0 the other loaders return.
        return response == null ? Long.MAX_VALUE : response.serverTime;
    }

    @Override
    public List<MessageInfo> getItems(ResponsePacket packet) {
        List<MessageInfo> list = new ArrayList<MessageInfo>();
        FeedListResponse response = (FeedListResponse) packet.responseBody;
        if (response == null || response.msgInfoList == null) return list;
        list.addAll(response.msgInfoList);
        return list;
    }

    @Override
    public void saveLastId(long id, int type) {
        // type is ignored, so each call overwrites the same key whatever type is passed.
        PullTimespanPrefs.putLong2("server_time", id);
    }

    @Override
    public boolean hasMore(ResponsePacket packet) {
        FeedListResponse response = (FeedListResponse) packet.responseBody;
        return response == null ? false : (response.hasMore == 1);
    }

}
