/*
 * Request holding an int page number, an int page size and a long time value, each sent under its
 * annotated key.
 */
package la.jiangzhi.jz.f.a.follow;

import com.google.gson.annotations.SerializedName;

import la.jiangzhi.jz.protocol.EmptyPacket;

public class FollowPageRequest extends EmptyPacket {
    @SerializedName("iPage")
    public int page;

    @SerializedName("iPageSize")
    public int pageSize;

    @SerializedName("uiTime")
    public long time;
}
