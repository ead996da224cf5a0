/*
 * Reads a response packet for a cache: its items, a last id, whether more pages exist, and
 * persists the last id for each page.
 */
package la.jiangzhi.jz.database;

import java.util.List;

import la.jiangzhi.jz.protocol.ResponsePacket;

public interface CacheReader<W> {
    long getLastId(ResponsePacket response);
    List<W> getItems(ResponsePacket response);
    void saveLastId(long id, int page);
    boolean hasMore(ResponsePacket response);
}
