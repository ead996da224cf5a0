/*
 * Hooks that FeedLoader calls while building a page: readExtra for each row, loadRelated for each
 * feed, and postProcess on the whole list.
 */
package la.jiangzhi.jz.cache.db;

import android.database.Cursor;

import java.util.List;

import la.jiangzhi.jz.data.entity.FeedEntity;

public interface FeedProcessor {

	List<FeedEntity> postProcess(List<FeedEntity> src);

	List<FeedEntity> loadRelated(FeedEntity src);

	void readExtra(Cursor cursor, FeedEntity feed);
}
