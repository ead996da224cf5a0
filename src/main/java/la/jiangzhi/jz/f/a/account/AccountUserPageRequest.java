/*
 * Request holding a user id, a page number and a page size, each written under its annotated JSON
 * key.
 */
package la.jiangzhi.jz.f.a.account;

import com.google.gson.annotations.SerializedName;

import la.jiangzhi.jz.protocol.EmptyPacket;

public class AccountUserPageRequest extends EmptyPacket {
    @SerializedName("uiUserId")
    public long userId;

    @SerializedName("iPage")
    public int page;

    @SerializedName("iPageSize")
    public int pageSize;
}
