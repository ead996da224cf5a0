package la.jiangzhi.jz.loader;

/**
 * general page loader.
 */
public interface PageLoader<T> {
    /**
     * Load page data from specified data source and notify data loaded through callback.
     *
     * @param page     page to load.
     * @param pageSize size of each page.
     * @param source   data source object to use.
     * @param callback wakeup while data loaded.
     */
    void loadFrom(final int page, final int pageSize, DataSource<T> source, LoadCallback<T> callback);

    /**
     * Loads one page from either local or server and reports through callback. Which source is
     * used is up to the implementation.
     */
    void loadFromSources(final int page, final int pageSize, DataSource<T> local, DataSource<T> server, LoadCallback<T> callback);

    void loadFrom(final int page, final int pageSize, DataSource<T> local, DataSource<T> server, LoadCallback<T> callback);
}
