/*
 * Reads the topics of one category from a CategoryTopicResponse and tags each with the category id
 * and its position in the page. It also stores the response time in PullTimespanPrefs under a key
 * built from the category id and a type. CategoryTopicRequest reads a key of the same form back
 * when it builds its query.
 */
package la.jiangzhi.jz.loader;

import java.util.ArrayList;
import java.util.List;

import la.jiangzhi.jz.data.PullTimespanPrefs;
import la.jiangzhi.jz.database.CacheReader;
import la.jiangzhi.jz.protocol.ResponsePacket;
import la.jiangzhi.jz.protocol.api.category.CategoryTopicResponse;
import la.jiangzhi.jz.net.model.QuestionTopicPair;

final class CategoryTopicLoader implements CacheReader<QuestionTopicPair> {
    /**
     * Copied onto every item as localIndex and used as part of the prefs key.
     */
    final int categoryId;

    CategoryTopicLoader(int categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public long getLastId(ResponsePacket packet) {
        CategoryTopicResponse response = (CategoryTopicResponse) packet.responseBody;
        // The server's time field, or 0 when there is no body.
        return response == null ? 0 : response.time;
    }

    @Override
    public List<QuestionTopicPair> getItems(ResponsePacket packet) {
        List<QuestionTopicPair> list = new ArrayList<QuestionTopicPair>();
        CategoryTopicResponse response = (CategoryTopicResponse) packet.responseBody;
        if (response == null || response.topicList == null) return list;
        int idx = 0;
        for (QuestionTopicPair info : response.topicList) {
            info.localIndex = categoryId;
            // localFlag is 1-based and restarts with each response, so three topics get 1, 2 and
            // 3; CategoryTopicRequest sorts by it.
            info.localFlag = ++idx;
            list.add(info);
        }
        return list;
    }

    @Override
    public void saveLastId(long id, int type) {
        // With categoryId 5 and type 2 the key is "cat_topic52".
        PullTimespanPrefs.putLong2("cat_topic" + categoryId + type, id);
    }

    @Override
    public boolean hasMore(ResponsePacket packet) {
        CategoryTopicResponse response = (CategoryTopicResponse) packet.responseBody;
        return response == null ? false : (response.hasMore == 1);
    }

}
