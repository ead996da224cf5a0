package la.jiangzhi.jz.loader;

import java.util.List;

/**
 * data source to provide content while it is needed.
 *
 * @param <T> The model used to set data.
 */
public interface DataSource<T> {
    /**
     * load a {@link LoadCallback} to currently data source in order to receive data
     * loaded.
     *
     * @param page     loading page data to retrieve.
     * @param pageSize size of each retrieving page.
     * @param callback the page loaded.
     */
    void loadPage(final int page, final int pageSize, LoadCallback<T> callback);

    /**
     * Load data represents {@code page} and {@code size} specified directly.
     *
     * @param page page to load.
     * @param size size of data to load in a page.
     * @return Data loaded.
     */
    List<T> fetchPage(final int page, final int size);
}
