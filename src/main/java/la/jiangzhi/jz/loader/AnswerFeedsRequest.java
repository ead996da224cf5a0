/*
 * Describes the answer-list query for one question id. It builds a FeedQueryRequest per page,
 * names the command and the tb_rank_anwser table, and adds a parent_id column for feeds that have
 * one.
 */
package la.jiangzhi.jz.loader;

import android.content.ContentValues;

import la.jiangzhi.jz.net.Command;
import la.jiangzhi.jz.net.model.FeedInfo;
import la.jiangzhi.jz.net.qa.FeedQueryRequest;

final class AnswerFeedsRequest extends FeedRequest {
    final int qid;

    AnswerFeedsRequest(int qid) {
        this.qid = qid;
    }

    @Override
    public long getSortValue(FeedInfo feed) {
        // Items are ordered by the feed's localState field, not by time.
        return feed.localState;
    }

    @Override
    public Object query(int page, int pageIndex, long lastId) {
        FeedQueryRequest request = new FeedQueryRequest();
        request.page = page;
        request.pageSize = pageIndex;
        // time is fixed at 0 and lastId is ignored, so paging rests only on page and pageSize.
        request.time = 0;
        request.parentFeedId = qid;
        return request;
    }

    @Override
    public Command getCache() {
        return Command.CMD_GET_ANSWER_FEEDS_LIST_BY_QID;
    }

    @Override
    public String getTableName() {
        return "tb_rank_anwser";
    }

    @Override
    public void fillValues(ContentValues values, FeedInfo info) {
        // parent_id is written only for positive ids; 0 or a negative value leaves the column out.
        if (info.parentFeedId > 0) values.put("parent_id", Integer.valueOf(info.parentFeedId));
    }

}
