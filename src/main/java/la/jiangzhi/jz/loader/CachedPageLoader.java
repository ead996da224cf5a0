package la.jiangzhi.jz.loader;

/**
 * A page loader that holds its own local and server sources. They are set through setup before any
 * loading.
 */
public interface CachedPageLoader<T> extends PageLoader<T> {
    /**
     * Load data on page automatically according to current network status.
     *
     * @param page     page to load.
     * @param pageSize size of each page.
     * @param callback wakeup after data representing the specified page has been loaded.
     * @see #loadPageRefresh(int, int, LoadCallback, boolean)
     */
    void loadPage(final int page, int pageSize, LoadCallback<T> callback);

    /**
     * Load data on page from server when refreshing, otherwise automatically according to
     * current network status.
     *
     * @param page     page to load.
     * @param limit    size of each page.
     * @param callback wakeup after data representing the specified page has been loaded.
     * @param refresh  set to true to load from server regardless of network status, otherwise
     *                 behaves like {@link #loadPage(int, int, LoadCallback)}.
     * @see #loadPage(int, int, LoadCallback)
     */
    void loadPageRefresh(int page, int limit, LoadCallback<T> callback, boolean refresh);

    /**
     * Call before loadPage, loadPageRefresh or loadLocalPage. In DataLoaderImpV2 the tag only
     * labels debug logs.
     */
    void setup(String tag, DataSource<T> local, DataSource<T> server);

    /**
     * Reads only the local source, with no network check.
     */
    void loadLocalPage(int page, int pageSize, LoadCallback<T> callback);
}
