/*
 * Supplies what a cache needs to store rows: a sort value per item, extra column values, the
 * target table name, a sync time and the isEnabled2 flag.
 */
package la.jiangzhi.jz.database;

import android.content.ContentValues;

import la.jiangzhi.jz.loader.LoaderConfig;

public interface CacheWriter<W> extends LoaderConfig {
    long getSortValue(W data);
    long getSyncTime();
    String getTableName();
    void fillValues(ContentValues values, W data);
    boolean isEnabled2();
}
