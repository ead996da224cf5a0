/*
 * Routes remote queries through the command component found on the app interface and answers local
 * queries directly. The query supplies the cache settings, request body and flags passed to
 * sendCmdSecure, and a QueryResultCallback turns the reply back into items.
 */
package la.jiangzhi.jz.loader;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.DefaultAppInterface;
import account.CommandService;

/**
 * Sends a Query's command through "cmd". The reply reaches the callback as onLoaded, a failure
 * as onLoadTime with the error code. No paging cursor is kept, so the query gets 0 as its time.
 */
public class DataLoaderImpl<T> implements DataLoader<T> {

    @Override
    public <E extends T> void load(int page, int pageSize, Query<E> query, LoadCallback<E> callback) {
        CommandService service = (CommandService) ((DefaultAppInterface) App.getApp().getAppInterface())
                .getComponent("cmd");
        service.sendCmdSecure(query.getCache(), query.query(page, pageSize, 0), query.isAvailable(),
                query.isEnabled(), new QueryResultCallback<E>(query, callback));
    }

    /**
     * Answers at once, on the calling thread.
     */
    @Override
    public <E extends T> void load(int page, int pageSize, LocalQuery<E> query, LoadCallback<E> callback) {
        // hasMore runs after getItems, so a query that keeps its rows reads its source once.
        callback.onLoaded(query.getItems(page, pageSize), query.hasMore(page, pageSize));
    }
}
