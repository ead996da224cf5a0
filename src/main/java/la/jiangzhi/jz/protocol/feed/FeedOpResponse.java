/*
 * Response holding only a feed id, read from the JSON key iFeedId.
 */
package la.jiangzhi.jz.protocol.feed;

import com.google.gson.annotations.SerializedName;

import la.jiangzhi.jz.protocol.MsgResponse;

public class FeedOpResponse extends MsgResponse {
    @SerializedName("iFeedId")
    public int feedId;
}
