/*
 * Pulls CategoryTopics out of a CategoryListResponse. getItems copies the category list and
 * hasMore reads the response flag. There is no last id: getLastId gives 0 and saveLastId does
 * nothing.
 */
package la.jiangzhi.jz.loader;

import java.util.ArrayList;
import java.util.List;

import la.jiangzhi.jz.database.CacheReader;
import la.jiangzhi.jz.protocol.ResponsePacket;
import la.jiangzhi.jz.protocol.api.category.CategoryListResponse;
import la.jiangzhi.jz.net.model.CategoryTopics;

final class CategoryLoader implements CacheReader<CategoryTopics> {

    @Override
    public long getLastId(ResponsePacket packet) {
        return 0;
    }

    @Override
    public List<CategoryTopics> getItems(ResponsePacket packet) {
        List<CategoryTopics> list = new ArrayList<CategoryTopics>();
        CategoryListResponse response = (CategoryListResponse) packet.responseBody;
        // A null body or a null categoryList yields an empty, non-null list.
        if (response == null || response.categoryList == null) return list;
        list.addAll(response.categoryList);
        return list;
    }

    @Override
    public void saveLastId(long id, int type) {

    }

    @Override
    public boolean hasMore(ResponsePacket packet) {
        CategoryListResponse response = (CategoryListResponse) packet.responseBody;
        // True only when hasMore is exactly 1; a missing body gives false.
        return response == null ? false : (response.hasMore == 1);
    }

}
