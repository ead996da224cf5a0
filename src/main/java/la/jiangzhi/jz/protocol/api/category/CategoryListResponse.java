/*
 * Gson reply for a category list page; hasMore arrives in iHasMore as an int flag, not a boolean.
 */
package la.jiangzhi.jz.protocol.api.category;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import la.jiangzhi.jz.protocol.MsgResponse;
import la.jiangzhi.jz.net.model.CategoryTopics;

public class CategoryListResponse extends MsgResponse {
    @SerializedName("stCategoryList")
    public List<CategoryTopics> categoryList;

    @SerializedName("iHasMore")
    public int hasMore;
}
