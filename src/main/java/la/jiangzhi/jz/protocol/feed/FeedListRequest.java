/*
 * Request whose body carries a whole FeedInfo list, serialized by Gson under stFeedList.
 */
package la.jiangzhi.jz.protocol.feed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import la.jiangzhi.jz.protocol.EmptyPacket;
import la.jiangzhi.jz.net.model.FeedInfo;

public class FeedListRequest extends EmptyPacket {
    @SerializedName("stFeedList")
    public List<FeedInfo> feeds;
}
