/*
 * Request holding a long time value, an int page number, an int type code and an int page size,
 * each sent under its annotated key.
 */
package la.jiangzhi.jz.f.a.account;

import com.google.gson.annotations.SerializedName;

import la.jiangzhi.jz.protocol.EmptyPacket;

public class MessagePageRequest extends EmptyPacket {
    @SerializedName("uiTime")
    public long time;

    @SerializedName("iPage")
    public int page;

    @SerializedName("iType")
    public int type;

    @SerializedName("iPageSize")
    public int pageSize;
}
