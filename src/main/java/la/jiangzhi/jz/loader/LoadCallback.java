package la.jiangzhi.jz.loader;

import java.util.List;

/**
 * The callback interface is used to {@link PageLoader} to notify its
 * currently registered data is loaded from {@link DataSource}.
 *
 * @param <T> The model used to set data.
 */
public interface LoadCallback<T> {
    /**
     * notify that page loading finished.
     *
     * @param data The fetched data in page.
     */
    void onLoaded(List<T> data, boolean sync);

    /**
     * Reports a time value for a load, separately from onLoaded.
     */
    void onLoadTime(long time);
}
