/*
 * Response with an int hasMore and a FeedInfo list; unlike the refresh and timeline responses, it
 * carries no time field.
 */
package la.jiangzhi.jz.protocol.feed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import la.jiangzhi.jz.protocol.MsgResponse;
import la.jiangzhi.jz.net.model.FeedInfo;

public class FeedListResponse extends MsgResponse {
    @SerializedName("iHasMore")
    public int hasMore;
    @SerializedName("stFeedList")
    public List<FeedInfo> feeds;
}
