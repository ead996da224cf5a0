/*
 * Request carrying one feed id, serialized under the JSON key iFeedId.
 */
package la.jiangzhi.jz.protocol.feed;

import com.google.gson.annotations.SerializedName;

import la.jiangzhi.jz.protocol.EmptyPacket;

public class FeedReportRequest extends EmptyPacket {
    @SerializedName("iFeedId")
    public int feedId;
}
