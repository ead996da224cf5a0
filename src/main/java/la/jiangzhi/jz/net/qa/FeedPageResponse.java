/*
 * Response returning a list of FeedInfo along with an int hasMore value.
 */
package la.jiangzhi.jz.net.qa;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import la.jiangzhi.jz.protocol.MsgResponse;
import la.jiangzhi.jz.net.model.FeedInfo;

public class FeedPageResponse extends MsgResponse {
    @SerializedName("iHasMore")
    public int                         hasMore;

    /**
     * Null rather than empty if stFeedList is absent.
     */
    @SerializedName("stFeedList")
    public List<FeedInfo>                   feedList;
}
