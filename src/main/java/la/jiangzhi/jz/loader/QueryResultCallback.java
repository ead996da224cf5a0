/*
 * Adapts the network ResultCallback to a LoadCallback: an error code goes to onLoadTime, and a
 * reply is read by the query into items and a has-more flag.
 */
package la.jiangzhi.jz.loader;

import la.jiangzhi.jz.net.ResultCallback;
import la.jiangzhi.jz.protocol.ResponsePacket;

/**
 * Hands a DataLoaderImpl reply to its LoadCallback, reading the items through the query.
 */
class QueryResultCallback<E> implements ResultCallback {
    final DataLoader.Query<E> query;
    final LoadCallback<E> callback;

    QueryResultCallback(DataLoader.Query<E> query, LoadCallback<E> callback) {
        this.query = query;
        this.callback = callback;
    }

    @Override
    public void onErrorCode(long code) {
        if (callback != null) {
            callback.onLoadTime(code);
        }
    }

    @Override
    public void onError(ResponsePacket response) {
        // This method receives the reply packet, so it is the path that delivers loaded items;
        // with a null callback the result is dropped.
        if (callback != null) {
            callback.onLoaded(query.getItems(response), query.hasMore(response));
        }
    }
}
