/*
 * Feed processor for question feeds. loadRelated reads the first page of a feed's child rows
 * through ChildAnswersQuery, and postProcess flattens the list so each feed is followed by its
 * replies.
 */
package la.jiangzhi.jz.loader;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import la.jiangzhi.jz.cache.db.FeedLoader;
import la.jiangzhi.jz.cache.db.FeedProcessor;
import la.jiangzhi.jz.data.entity.FeedEntity;

final class ChildAnswerResolver implements FeedProcessor {

    /**
     * No extra columns are read for these rows.
     */
    @Override
    public void readExtra(Cursor cursor, FeedEntity item) {

    }

    @Override
    public List<FeedEntity> loadRelated(FeedEntity item) {
        // Requests page 1 with a page size of 3, matched by this feed's id as parent_id.
        List<FeedEntity> ret = new FeedLoader(new ChildAnswersQuery(this, item)).fetchPage(1, 3);
        return ret;
    }

    @Override
    public List<FeedEntity> postProcess(List<FeedEntity> source) {
        // Null or empty input is returned as is; otherwise order is kept, so [A with replies r1
        // and r2, B] becomes [A, r1, r2, B].
        if (source != null && source.size() != 0) {
            List<FeedEntity> ret = new ArrayList<>();
            for (FeedEntity item : source) {
                ret.add(item);
                if (item.getReplies() != null) {
                    ret.addAll(item.getReplies());
                }
            }
            return ret;
        }
        return source;
    }
}
