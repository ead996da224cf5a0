/*
 * Extracts comments from a CommentListResponse. getItems copies its comments, getLastId returns
 * the response time (0 without a body), and hasMore reads the response flag. saveLastId keeps
 * nothing.
 */
package la.jiangzhi.jz.loader;

import java.util.ArrayList;
import java.util.List;

import la.jiangzhi.jz.database.CacheReader;
import la.jiangzhi.jz.protocol.ResponsePacket;
import la.jiangzhi.jz.protocol.comment.CommentListResponse;
import la.jiangzhi.jz.net.model.CommentInfo;

public final class CommentLoader implements CacheReader<CommentInfo> {

    @Override
    public long getLastId(ResponsePacket packet) {
        CommentListResponse response = (CommentListResponse) packet.responseBody;
        return response == null ? 0 : response.time;
    }

    @Override
    public List<CommentInfo> getItems(ResponsePacket packet) {
        List<CommentInfo> list = new ArrayList<CommentInfo>();
        CommentListResponse response = (CommentListResponse) packet.responseBody;
        // A missing body or comment list gives an empty list rather than null.
        if (response == null || response.comments == null) return list;
        list.addAll(response.comments);
        return list;
    }

    @Override
    public void saveLastId(long id, int type) {

    }

    @Override
    public boolean hasMore(ResponsePacket packet) {
        CommentListResponse response = (CommentListResponse) packet.responseBody;
        // Only a hasMore value of exactly 1 means more pages.
        return response == null ? false : (response.hasMore == 1);
    }

}
