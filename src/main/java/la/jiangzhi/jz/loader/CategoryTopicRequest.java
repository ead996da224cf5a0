/*
 * Builds a paged CategoryTopicPageRequest for one category, sending the last time saved for that
 * category and page. Items are ordered by the position CategoryTopicLoader stored in localFlag.
 */
package la.jiangzhi.jz.loader;

import la.jiangzhi.jz.data.PullTimespanPrefs;
import la.jiangzhi.jz.net.Command;
import la.jiangzhi.jz.protocol.api.category.CategoryTopicPageRequest;
import la.jiangzhi.jz.net.model.QuestionTopicPair;

final class CategoryTopicRequest extends BaseRequest<QuestionTopicPair> {
    final int categoryId;

    CategoryTopicRequest(int categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public long getSortValue(QuestionTopicPair user) {
        return user.localFlag;
    }

    @Override
    public Object query(int page, int pageIndex, long lastId) {
        CategoryTopicPageRequest request = new CategoryTopicPageRequest();
        request.page = page;
        request.pageSize = pageIndex;
        // The key is "cat_topic" + categoryId + page, the form CategoryTopicLoader.saveLastId
        // writes with its type argument; lastId is not used.
        request.time = PullTimespanPrefs.getLong("cat_topic" + categoryId + request.page);
        request.categoryId = categoryId;
        return request;
    }

    @Override
    public Command getCache() {
        return Command.CMD_GET_TOPIC_BY_CATEGORY;
    }

}
