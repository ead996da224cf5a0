/*
 * Adds the two flags FeedCache reads: whether feed updates also write distance, and whether list
 * rows are updated before inserting.
 */
package la.jiangzhi.jz.database;

import la.jiangzhi.jz.net.model.FeedInfo;

public interface FeedSorter extends CacheWriter<FeedInfo> {
    boolean includeDistance();
    boolean isUpdateExisting();
}
