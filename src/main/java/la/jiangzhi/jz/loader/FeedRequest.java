/*
 * Default FeedSorter for FeedInfo items, matching BaseRequest. It has a null query, command and
 * table, zero sync time and sort value, and no extra column values. isEnabled and includeDistance
 * are false, while isAvailable, isEnabled2 and isUpdateExisting are true; subclasses override what
 * they need.
 */
package la.jiangzhi.jz.loader;

import android.content.ContentValues;

import la.jiangzhi.jz.database.FeedSorter;
import la.jiangzhi.jz.net.Command;
import la.jiangzhi.jz.net.model.FeedInfo;

public class FeedRequest implements FeedSorter {

    @Override
    public long getSyncTime() {
        return 0;
    }

    @Override
    public long getSortValue(FeedInfo feed) {
        return 0;
    }

    @Override
    public Object query(int page, int pageIndex, long lastId) {
        return null;
    }

    @Override
    public Command getCache() {
        return null;
    }

    @Override
    public String getTableName() {
        return null;
    }

    @Override
    public void fillValues(ContentValues values, FeedInfo feed) {

    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled2() {
        return true;
    }

    @Override
    public boolean includeDistance() {
        return false;
    }
    @Override
    public boolean isUpdateExisting() {
        return true;
    }
}
