/*
 * Default CacheWriter for any item type W. Each hook returns a neutral value: 0, null or nothing.
 * isAvailable and isEnabled2 are true and isEnabled is false, and subclasses override only what
 * their request needs.
 */
package la.jiangzhi.jz.loader;

import android.content.ContentValues;

import la.jiangzhi.jz.database.CacheWriter;
import la.jiangzhi.jz.net.Command;

public class BaseRequest<W> implements CacheWriter<W>{

    @Override
    public long getSyncTime() {
        return 0;
    }

    @Override
    public long getSortValue(W value) {
        return 0;
    }

    @Override
    public Object query(int page, int pageIndex, long lastId) {
        // Subclasses that send a request override query and getCache, since these defaults return
        // null.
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
    public void fillValues(ContentValues values, W value) {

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
}
