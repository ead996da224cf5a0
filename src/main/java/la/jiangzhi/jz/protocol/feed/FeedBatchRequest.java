/*
 * Request listing several feed ids, which Gson writes as a JSON array under feedIds.
 */
package la.jiangzhi.jz.protocol.feed;

import com.google.gson.annotations.SerializedName;

import la.jiangzhi.jz.protocol.EmptyPacket;

public class FeedBatchRequest extends EmptyPacket {
    @SerializedName("feedIds")
    public int[] feedIds;
}
