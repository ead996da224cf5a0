/*
 * Feed processor that follows feed references. readExtra stores each row's ref_id in the feed's
 * flags. postProcess then collects the positive flags, fetches those feeds by id, and inserts each
 * fetched feed directly after every feed whose flags name it. loadRelated adds nothing.
 */
package la.jiangzhi.jz.loader;

import android.database.Cursor;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import la.jiangzhi.jz.cache.db.FeedIdsQuery;
import la.jiangzhi.jz.cache.db.FeedProcessor;
import la.jiangzhi.jz.data.entity.FeedEntity;

final class RefFeedResolver implements FeedProcessor {

    @Override
    public void readExtra(Cursor cursor, FeedEntity item) {
        // The value is read by column name from the cursor's current row.
        int refId = cursor.getInt(cursor.getColumnIndex("ref_id"));
        item.setFlags(refId);
    }

    @Override
    public List<FeedEntity> loadRelated(FeedEntity item) {
        return null;
    }

    @Override
    public List<FeedEntity> postProcess(List<FeedEntity> source) {
        if (source != null && source.size() != 0) {
            // Maps a referenced feed id to its fetched feed for lookup in the final pass.
            SparseArray<FeedEntity> cache = new SparseArray<>(source.size());
            List<Integer> refIds = new ArrayList<>();
            for (int i = 0; i < source.size(); i++) {
                FeedEntity item = source.get(i);
                // Flags of zero or less mean the feed has no reference.
                if (item.getFlags() > 0) {
                    refIds.add(item.getFlags());
                }
            }
            // Unboxed into an int array for FeedIdsQuery; a duplicate reference stays duplicated
            // in the array.
            int[] ids = new int[refIds.size()];
            for (int i = 0; i < refIds.size(); i++) {
                ids[i] = refIds.get(i);
            }
            // insert each referenced feed right after the feed that refers to it
            List<FeedEntity> refFeeds = new FeedIdsQuery(ids).fetchPage(1, 1);
            for (FeedEntity fe : refFeeds) {
                // Keyed by getId cast to int so the key can be compared with the int flags value.
                cache.put((int) fe.getId(), fe);
            }
            // Source order is kept. For example, [A with flags 9, B with flags 0], with feed 9
            // fetched, becomes [A, feed 9, B].
            List<FeedEntity> ret = new ArrayList<>();
            for (FeedEntity fe : source) {
                ret.add(fe);
                FeedEntity feRf = cache.get(fe.getFlags());
                if (feRf != null) {
                    ret.add(feRf);
                }
            }
            return ret;
        }
        return source;
    }
}
