/*
 * Request body that adds one time field, sent under the JSON key uiTime, to EmptyPacket.
 */
package la.jiangzhi.jz.net.activity;

import com.google.gson.annotations.SerializedName;

import la.jiangzhi.jz.protocol.EmptyPacket;

public class TimeRequest extends EmptyPacket {
    @SerializedName("uiTime")
    public long time;
}
