/*
 * Configures the hot-topic ranking request. Each page gets a FollowPageRequest whose time comes
 * from PullTimespanPrefs under "hottopic" plus the page number, which is the key HotTopicRankStore
 * writes. Rows sort by the topic's localState.
 */
package la.jiangzhi.jz.loader;

import la.jiangzhi.jz.data.PullTimespanPrefs;
import la.jiangzhi.jz.f.a.follow.FollowPageRequest;
import la.jiangzhi.jz.net.Command;
import la.jiangzhi.jz.net.model.TopicInfo;

final class HotTopicRankRequest extends BaseRequest<TopicInfo> {

    @Override
    public long getSortValue(TopicInfo data) {
        return data.localState;
    }

    @Override
    public Object query(int nextPage, int pageSize, long time) {
        FollowPageRequest pager = new FollowPageRequest();
        pager.page = nextPage;
        pager.pageSize = pageSize;
        // The time argument is ignored; page 3, for example, reads the value saved under
        // "hottopic3".
        pager.time = PullTimespanPrefs.getLong("hottopic" + nextPage);
        return pager;
    }

    @Override
    public String getTableName() {
        return "tb_hot_topics_rank";
    }

    @Override
    public Command getCache() {
        return Command.CMD_GET_HOT_TOPIC_LIST;
    }
}
