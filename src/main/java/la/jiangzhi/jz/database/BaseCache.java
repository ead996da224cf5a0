/*
 * Sends a paged request through the "cmd" component and, when a response packet comes back, stores
 * it on the database worker thread. The reader pulls items, the last id and the has-more flag out
 * of the packet. The subclass hooks onPageSaved, saveItems and onPageSavedWithTime clear and write
 * rows in that order. The callback then gets the page read back through nextLoader. Two fields are
 * shared across calls on one instance: syncTime feeds the next query, and sortIndex numbers saved
 * rows across pages.
 */
package la.jiangzhi.jz.database;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.DefaultAppInterface;
import account.CommandService;
import la.jiangzhi.jz.crypto.Base64Codec;
import la.jiangzhi.jz.task.Task;
import la.jiangzhi.jz.task.TaskContext;
import la.jiangzhi.jz.loader.DataSource;
import la.jiangzhi.jz.loader.LoadCallback;
import la.jiangzhi.jz.net.ResultCallback;
import la.jiangzhi.jz.protocol.ResponsePacket;

public class BaseCache<W, T> implements DataSource<T> {
    protected CacheWriter<W> writer;
    protected CacheReader<W> reader;
    protected DataSource<T> nextLoader;
    /**
     * Last id the reader reported for the most recently saved page, starting at 0. loadPage passes
     * it as the time argument of writer.query.
     */
    long syncTime = 0L;
    /**
     * Running position for saved rows; subclasses advance it once per item. It is reset to 0 only
     * when page 1 is saved, so page 2 continues the numbering left by page 1.
     */
    protected int sortIndex = 0;

    public BaseCache(CacheWriter<W> writer, CacheReader<W> reader, DataSource<T> nextLoader) {
        this.writer = writer;
        this.reader = reader;
        this.nextLoader = nextLoader;
    }

    /**
     * Base64 of the decimal text of uin, for example 42 becomes encode("42"). Every user_id and
     * uin column is written and matched with this encoding.
     */
    public static String formatUserId(long uin){
        return Base64Codec.encode(String.valueOf(uin));
    }

    private void saveToDb(final ResponsePacket response, final int page, final int pageSize, final LoadCallback<T> callback){
        // Runs as a task on the database worker, so the hooks and the callback run there rather
        // than on the caller's thread.
        App.getApp().getDBWorker().post(new Task<Void>() {
            @Override
            public Void execute(TaskContext taskContext) {
                List<W> data = reader.getItems(response);
                SQLiteDatabase db = App.getApp().getDBWorker().getDatabase();
                // Called before saveItems so that a page-1 clear in a subclass happens before the
                // new rows are inserted.
                onPageSaved(db, page, pageSize, data);
                // The reset comes after onPageSaved and before saveItems, so the first item of
                // page 1 gets position 0.
                if (page == 1){
                    sortIndex = 0;
                }
                saveItems(db, data);
                // syncTime changes only after the items are stored, and is saved per page through
                // the reader for later requests.
                syncTime = reader.getLastId(response);
                reader.saveLastId(syncTime, page);
                onPageSavedWithTime(db, page, pageSize, data, syncTime);
                // Without a nextLoader the callback receives null data but still gets the has-more
                // flag from the response.
                List<T> nextData = null;
                if (nextLoader != null){
                    nextData = nextLoader.fetchPage(page, pageSize);
                }
                if (callback != null){
                    callback.onLoaded(nextData, reader.hasMore(response));
                }
                return null;
            }
        });
    }

    protected void onPageSaved(SQLiteDatabase database, int page, int pageSize, List<W> data){}
    protected void saveItems(SQLiteDatabase database, List<W> data){}
    protected void onPageSavedWithTime(SQLiteDatabase database, int page, int pageSize, List<W> data,  long time){}

    @Override
    public List<T> fetchPage(int page, int pageSize) {
        return null;
    }

    @Override
    public void loadPage(final int page, final int pageSize, final LoadCallback<T> callback) {
        CommandService command = (CommandService) ((DefaultAppInterface)App.getApp().getAppInterface()).getComponent("cmd");
        // The query carries the current syncTime, which is 0 until a page has been saved.
        command.sendCmdSecure(writer.getCache(), writer.query(page, pageSize, syncTime), writer.isAvailable(),
                writer.isEnabled(), new ResultCallback() {
            @Override
            public void onErrorCode(long code) {
                if (callback != null){
                    callback.onLoadTime(code);
                }
            }

            @Override
            public void onError(ResponsePacket response) {
                // The response packet arrives through this override, and this is the path that
                // stores it; onErrorCode only forwards the code to onLoadTime.
                saveToDb(response, page, pageSize, callback);
            }
        });
    }
}
