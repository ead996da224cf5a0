/*
 * Response holding a feed id read from iFeedId, shaped like FeedOpResponse.
 */
package la.jiangzhi.jz.protocol.feed;

import com.google.gson.annotations.SerializedName;

import la.jiangzhi.jz.protocol.MsgResponse;

public class FeedReportResponse extends MsgResponse {
    @SerializedName("iFeedId")
    public int feedId;
}
