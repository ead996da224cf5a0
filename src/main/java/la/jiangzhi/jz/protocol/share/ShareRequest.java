/*
 * Request carrying only a long time value, serialized under uiTime.
 */
package la.jiangzhi.jz.protocol.share;

import com.google.gson.annotations.SerializedName;

import la.jiangzhi.jz.protocol.EmptyPacket;

public class ShareRequest extends EmptyPacket {
    @SerializedName("uiTime")
    public long time;
}
