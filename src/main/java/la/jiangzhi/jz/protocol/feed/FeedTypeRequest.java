/*
 * Request carrying only an int type value under the JSON key iType.
 */
package la.jiangzhi.jz.protocol.feed;

import com.google.gson.annotations.SerializedName;

import la.jiangzhi.jz.protocol.EmptyPacket;

public class FeedTypeRequest extends EmptyPacket {
    @SerializedName("iType")
    public int type;
}
