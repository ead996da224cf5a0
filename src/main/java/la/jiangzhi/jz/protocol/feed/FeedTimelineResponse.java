/*
 * Paged FeedInfo list response with hasMore and time, with the same fields and keys as
 * FeedRefreshResponse; time is a long, matching uiTime in the page requests.
 */
package la.jiangzhi.jz.protocol.feed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import la.jiangzhi.jz.protocol.MsgResponse;
import la.jiangzhi.jz.net.model.FeedInfo;

public class FeedTimelineResponse extends MsgResponse {
    @SerializedName("iHasMore")
    public int hasMore;
    @SerializedName("uiTime")
    public long time;
    @SerializedName("stFeedList")
    public List<FeedInfo> feeds;
}
