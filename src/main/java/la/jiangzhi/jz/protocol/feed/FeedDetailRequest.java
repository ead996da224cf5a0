/*
 * Request carrying a single feed id, serialized by Gson as iFeedId.
 */
package la.jiangzhi.jz.protocol.feed;

import com.google.gson.annotations.SerializedName;

import la.jiangzhi.jz.protocol.EmptyPacket;

public class FeedDetailRequest extends EmptyPacket {
    @SerializedName("iFeedId")
    public int feedId;
}
