/*
 * Builds a paged comment query for one feed, passing the caller's lastId as the time cursor.
 * Comments are sorted by their time field.
 */
package la.jiangzhi.jz.loader;

import la.jiangzhi.jz.net.Command;
import la.jiangzhi.jz.protocol.comment.CommentListRequest;
import la.jiangzhi.jz.net.model.CommentInfo;

final class CommentRequest extends BaseRequest<CommentInfo>{

    final long feedId;

    CommentRequest(long feedId) {
        this.feedId = feedId;
    }

    @Override
    public long getSortValue(CommentInfo info) {
        return info.time;
    }

    @Override
    public Object query(int page, int pageIndex, long lastId) {
        CommentListRequest request = new CommentListRequest();
        // The long feed id is narrowed to int, so only its low 32 bits are sent.
        request.feedId = (int) feedId;
        request.page = page;
        request.pageSize = pageIndex;
        // Unlike the feed requests, which send 0, this passes lastId through as the time.
        request.time = lastId;
        return request;
    }

    @Override
    public Command getCache() {
        return Command.CMD_GET_COMMENT_BY_FEED_ID;
    }

}
