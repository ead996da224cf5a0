/*
 * Builds a page request for categories with their topics, setting only page and pageSize. Sorting,
 * table and column values keep the BaseRequest defaults.
 */
package la.jiangzhi.jz.loader;

import la.jiangzhi.jz.net.Command;
import la.jiangzhi.jz.protocol.api.category.PagedCategoryRequest;
import la.jiangzhi.jz.net.model.CategoryTopics;

final class CategoryWithTopicsRequest extends BaseRequest<CategoryTopics> {

    @Override
    public Object query(int page, int pageIndex, long lastId) {
        PagedCategoryRequest request = new PagedCategoryRequest();
        request.page = page;
        request.pageSize = pageIndex;
        return request;
    }

    @Override
    public Command getCache() {
        return Command.CMD_GET_CATEGORY_WITH_TOPICS;
    }

}
