/*
 * Base class for SQLite page sources: subclasses supply queryPage and hasMore. fetchPage runs
 * queryPage at once on the calling thread, while loadPage submits a QueryTask to the app's
 * database worker. The class also holds helpers for ids stored as Base64 text.
 */
package la.jiangzhi.jz.cache.db;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.loader.DataSource;
import la.jiangzhi.jz.loader.LoadCallback;
import la.jiangzhi.jz.crypto.Base64Codec;

public abstract class PagedDataSource<T> implements DataSource<T> {

    protected QueryScope sqlSource;


    /**
     * Inverse of encodeId: 42 becomes the encoded text of "42" and decodes back to 42.
     * Long.parseLong throws NumberFormatException when the decoded text is not a number.
     */
    public static long decodeId(String value) {
        return Long.parseLong(new String(Base64Codec.decode(value)));
    }

    public static String encodeId(long value) {
        return Base64Codec.encode(String.valueOf(value));
    }

    protected abstract List<T> queryPage(SQLiteDatabase database, int start, int pageSize,
                                         LoadCallback<T> callback);

    protected abstract boolean hasMore(SQLiteDatabase database, int start, int pageSize);


    @Override
    public List<T> fetchPage(int start, int pageSize) {
        // Synchronous path: no callback is passed and hasMore is never computed.
        return queryPage(App.getApp().getDBWorker().getDatabase(), start, pageSize, null);
    }

    @Override
    public void loadPage(int pageStart, int pageSize, LoadCallback<T> callback) {
        App.getApp().getDBWorker().submit(new QueryTask(this, pageStart, pageSize, callback));
    }
}
