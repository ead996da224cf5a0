/*
 * Response wrapping one FeedInfo, which Gson reads from the JSON key sFeed.
 */
package la.jiangzhi.jz.protocol.feed;

import com.google.gson.annotations.SerializedName;

import la.jiangzhi.jz.protocol.MsgResponse;
import la.jiangzhi.jz.net.model.FeedInfo;

public class FeedDetailResponse extends MsgResponse {
    @SerializedName("sFeed")
    public FeedInfo feed;
}
