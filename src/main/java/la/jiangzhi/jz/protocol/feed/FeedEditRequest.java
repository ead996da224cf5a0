/*
 * Request pairing a feed id with a text string, sent as iFeedId and sText.
 */
package la.jiangzhi.jz.protocol.feed;

import com.google.gson.annotations.SerializedName;

import la.jiangzhi.jz.protocol.EmptyPacket;

public class FeedEditRequest extends EmptyPacket {
    @SerializedName("iFeedId")
    public int feedId;
    @SerializedName("sText")
    public String text;
}
