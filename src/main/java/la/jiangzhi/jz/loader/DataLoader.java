package la.jiangzhi.jz.loader;

import java.util.List;

import la.jiangzhi.jz.protocol.ResponsePacket;

/**
 * Loads one page straight from the server, with nothing stored locally. The query gives the
 * command and request body and reads the items out of the reply.
 */
public interface DataLoader<T> {

    <E extends T> void load(int page, int pageSize, Query<E> query, LoadCallback<E> callback);

    interface Query<E> extends LoaderConfig {
        List<E> getItems(ResponsePacket response);

        boolean hasMore(ResponsePacket response);
    }
}
