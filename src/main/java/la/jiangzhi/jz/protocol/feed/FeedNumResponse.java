/*
 * Same two fields and JSON keys as FeedCountResponse: a feed id and an iNum count.
 */
package la.jiangzhi.jz.protocol.feed;

import com.google.gson.annotations.SerializedName;

import la.jiangzhi.jz.protocol.MsgResponse;

public class FeedNumResponse extends MsgResponse {
    @SerializedName("iFeedId")
    public int feedId;
    @SerializedName("iNum")
    public int praiseCount;
}
