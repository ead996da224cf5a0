/*
 * One loader takes either kind of query and always answers through a LoadCallback; E may be any
 * subtype of the loader's item type.
 */
package la.jiangzhi.jz.loader;

import java.util.List;

import la.jiangzhi.jz.protocol.ResponsePacket;

/**
 * Loads one page, either straight from the server with nothing stored locally (Query: the query
 * gives the command and request body and reads the items out of the reply) or from data shipped
 * with the app (LocalQuery: the query reads the page itself).
 */
public interface DataLoader<T> {

    <E extends T> void load(int page, int pageSize, Query<E> query, LoadCallback<E> callback);

    <E extends T> void load(int page, int pageSize, LocalQuery<E> query, LoadCallback<E> callback);

    interface Query<E> extends LoaderConfig {
        List<E> getItems(ResponsePacket response);

        /**
         * Read from the same reply as getItems, to tell the caller whether another page exists.
         */
        boolean hasMore(ResponsePacket response);
    }

    /**
     * Pages count from 1.
     */
    interface LocalQuery<E> {
        List<E> getItems(int page, int pageSize);

        boolean hasMore(int page, int pageSize);
    }
}
