/*
 * Turns a list of topic ids into one TopicIdsRequest array, ignoring the paging arguments, with
 * isEnabled2 turned off.
 */
package la.jiangzhi.jz.loader;

import java.util.List;

import la.jiangzhi.jz.net.Command;
import la.jiangzhi.jz.f.a.follow.TopicIdsRequest;
import la.jiangzhi.jz.net.model.TopicInfo;

final class TopicIdListRequest extends BaseRequest<TopicInfo> {
    final List topicIds;

    TopicIdListRequest(List topicIds) {
        this.topicIds = topicIds;
    }

    @Override
    public Object query(int page, int pageIndex, long lastId) {
        TopicIdsRequest request = new TopicIdsRequest();
        request.topicIds = new int[topicIds.size()];
        for (int i = 0; i < topicIds.size(); i++) {
            // Each element is cast to Integer and unboxed, so a null element throws
            // NullPointerException and a non-Integer one throws ClassCastException. Order is kept:
            // [3, 8] gives {3, 8}.
            request.topicIds[i] = (Integer) (topicIds.get(i));
        }
        return request;
    }

    @Override
    public Command getCache() {
        return Command.CMD_GET_TOPIC_BY_IDS;
    }

    @Override
    public boolean isEnabled2() {
        return false;
    }

}
