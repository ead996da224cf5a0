/*
 * Builds a paged request for new messages and reports the sinceTime given at construction as its
 * sync time.
 */
package la.jiangzhi.jz.loader;

import la.jiangzhi.jz.net.Command;
import la.jiangzhi.jz.net.feed.FeedPageRequest;
import la.jiangzhi.jz.net.model.MessageInfo;

final class NewMsgRequest extends BaseRequest<MessageInfo>{
    final long sinceTime;

    NewMsgRequest(long sinceTime){
        this.sinceTime = sinceTime;
    }

    @Override
    public long getSyncTime() {
        return sinceTime;
    }

    @Override
    public Object query(int page, int pageIndex, long lastId) {
        FeedPageRequest request = new FeedPageRequest();
        // Only page and pageSize are set; lastId is ignored.
        request.page = page;
        request.pageSize = pageIndex;
        return request;
    }

    @Override
    public Command getCache() {
        return Command.CMD_GET_NEW_MSG;
    }

}
