/*
 * Stateless page loader that routes each request to the sources it is given. The single-source
 * loadFrom uses its source directly, and the two-source forms check network availability on every
 * call. They send the request to the server source when connected and to the local source
 * otherwise. Debug builds log which side served each page.
 */
package la.jiangzhi.jz.loader;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.AppConfig;
import la.jiangzhi.jz.util.NetworkUtils;
import la.jiangzhi.jz.log.Log;

public class DefaultDataLoaderImp<T> implements PageLoader<T> {
    @Override
    public void loadFrom(int page, int pageSize, DataSource<T> source, LoadCallback<T> callback) {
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
                Log.d("DefaultDataLoaderImp", "load page[" + page + "] from server.");
            }
        } else {
            localSource.loadPage(page, pageSize, callback);
            if (AppConfig.DEBUG) {
                Log.d("DefaultDataLoaderImp", "load page[" + page + "] from local.");
            }
        }
    }
}
