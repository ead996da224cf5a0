/*
 * Page loader that holds one local and one server data source, both set by setup, and sends each
 * page request to one of them. loadPage picks the server when the network is available and the
 * local source otherwise. loadPageRefresh forces the server when refresh is true, and
 * loadLocalPage always uses the local source. setup must be called before these three, because
 * they read the stored sources. The loadFrom variants ignore the stored sources and use the ones
 * passed in.
 */
package la.jiangzhi.jz.loader;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.AppConfig;
import la.jiangzhi.jz.util.NetworkUtils;
import la.jiangzhi.jz.log.Log;

public class DataLoaderImpV2<T> implements CachedPageLoader<T> {
    /**
     * Label that appears only in debug log messages.
     */
    private String tag;

    @Override
    public void loadPage(int page, int pageSize, LoadCallback<T> callback) {
        // Network state is checked on every call, so consecutive pages of one list may come from
        // different sources.
        if (NetworkUtils.isNetworkAvailable(App.getApp())) {
            serverLoader.loadPage(page, pageSize, callback);
            if (AppConfig.DEBUG) {
                Log.d("DataLoaderImpV2", "[" + tag + "]load page[" + page + "] from server.[network ok]");
            }
        } else {
            localLoader.loadPage(page, pageSize, callback);
            if (AppConfig.DEBUG) {
                Log.d("DataLoaderImpV2", "[" + tag + "]load page[" + page + "] from local.[network not ok]");
            }
        }
    }

    @Override
    public void loadPageRefresh(int page, int pageSize, LoadCallback<T> callback, boolean refresh) {
        // A false refresh falls through to the network-based choice in loadPage.
        if (refresh) {
            serverLoader.loadPage(page, pageSize, callback);
            if (AppConfig.DEBUG) {
                Log.d("DataLoaderImpV2", "[" + tag + "]load page[" + page + "] from server.[refresh]");
            }
        } else {
            loadPage(page, pageSize, callback);
        }
    }

    @Override
    public void loadFrom(int page, int pageSize, DataSource<T> source, LoadCallback<T> callback) {
        // Single-source variant: there is no network check, and the given source is used directly.
        source.loadPage(page, pageSize, callback);
    }

    @Override
    public void loadFrom(int page, int pageSize, DataSource<T> localSource, DataSource<T> serverSource, LoadCallback<T> callback) {
        // Delegates so that both two-source entry points share one code path.
        loadFromSources(page, pageSize, localSource, serverSource, callback);
    }

    @Override
    public void loadFromSources(int page, int pageSize, DataSource<T> localSource, DataSource<T> serverSource, LoadCallback<T> callback) {
        if (NetworkUtils.isNetworkAvailable(App.getApp())) {
            serverSource.loadPage(page, pageSize, callback);
            if (AppConfig.DEBUG) {
                Log.d("DataLoaderImpV2", "load page[" + page + "] from server.");
            }
        } else {
            localSource.loadPage(page, pageSize, callback);
            if (AppConfig.DEBUG) {
                Log.d("DataLoaderImpV2", "load page[" + page + "] from local.");
            }
        }
    }

    private DataSource<T> localLoader;
    private DataSource<T> serverLoader;

    @Override
    public void setup(String tag, DataSource<T> localLoader, DataSource<T> serverLoader) {
        this.localLoader = localLoader;
        this.serverLoader = serverLoader;
        this.tag = tag;
    }

    @Override
    public void loadLocalPage(int page, int pageSize, LoadCallback<T> callback) {
        // Skips the network check entirely.
        localLoader.loadPage(page, pageSize, callback);
        if (AppConfig.DEBUG) {
            Log.d("DataLoaderImpV2", "[" + tag + "]load page[" + page + "] from local.");
        }
    }
}
