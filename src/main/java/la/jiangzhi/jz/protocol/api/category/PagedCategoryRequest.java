/*
 * Request body holding only a page number and page size, written by Gson under iPage and
 * iPageSize.
 */
package la.jiangzhi.jz.protocol.api.category;

import com.google.gson.annotations.SerializedName;

import la.jiangzhi.jz.protocol.EmptyPacket;

public class PagedCategoryRequest extends EmptyPacket {
    @SerializedName("iPage")
    public int page;
    @SerializedName("iPageSize")
    public int pageSize;
}
