/*
 * Requests a single topic by id through the same topic-by-ids command as TopicIdListRequest, with
 * isEnabled2 turned off.
 */
package la.jiangzhi.jz.loader;

import la.jiangzhi.jz.net.Command;
import la.jiangzhi.jz.f.a.follow.TopicIdsRequest;
import la.jiangzhi.jz.net.model.TopicInfo;

final class TopicByIdRequest extends BaseRequest<TopicInfo>{
    final long topicId;

    TopicByIdRequest(long topicId){
        this.topicId = topicId;
    }

    @Override
    public long getSortValue(TopicInfo topic) {
        // The sort value is the current time in milliseconds, so it depends on when it is called,
        // not on the topic.
        return System.currentTimeMillis();
    }

    @Override
    public Object query(int page, int pageIndex, long lastId) {
        TopicIdsRequest request = new TopicIdsRequest();
        // topicId is narrowed to int to fill the one-element id array.
        request.topicIds = new int[]{(int) topicId};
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
