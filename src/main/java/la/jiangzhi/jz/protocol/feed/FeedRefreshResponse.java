/*
 * Response with hasMore, a long time and a FeedInfo list; its fields and JSON keys match
 * FeedTimelineResponse exactly.
 */
package la.jiangzhi.jz.protocol.feed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import la.jiangzhi.jz.protocol.MsgResponse;
import la.jiangzhi.jz.net.model.FeedInfo;

public class FeedRefreshResponse extends MsgResponse {
    @SerializedName("iHasMore")
    public int hasMore;
    @SerializedName("uiTime")
    public long time;
    @SerializedName("stFeedList")
    public List<FeedInfo> feeds;
}
