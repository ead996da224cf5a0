/*
 * Response with hasMore and a FeedInfo list under stFeedList, the same shape as FeedListResponse
 * and likewise without a time field.
 */
package la.jiangzhi.jz.protocol.feed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import la.jiangzhi.jz.protocol.MsgResponse;
import la.jiangzhi.jz.net.model.FeedInfo;

public class UserFeedListResponse extends MsgResponse {
    @SerializedName("iHasMore")
    public int hasMore;
    @SerializedName("stFeedList")
    public List<FeedInfo> feeds;
}
