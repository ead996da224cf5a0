/*
 * Asks for a fixed set of feeds by id in one FeedBatchRequest. Page, page size and lastId are
 * ignored, and the other hooks keep FeedRequest's defaults.
 */
package la.jiangzhi.jz.loader;

import la.jiangzhi.jz.net.Command;
import la.jiangzhi.jz.protocol.feed.FeedBatchRequest;

final class FeedByIdsRequest extends FeedRequest {
    final int[] feedIds;

    FeedByIdsRequest(int[] feedIds) {
        this.feedIds = feedIds;
    }

    @Override
    public Object query(int page, int pageIndex, long lastId) {
        FeedBatchRequest request = new FeedBatchRequest();
        request.feedIds = feedIds;
        return request;
    }

    @Override
    public Command getCache() {
        return Command.CMD_GET_FEED_BY_FEED_IDS;
    }

}
