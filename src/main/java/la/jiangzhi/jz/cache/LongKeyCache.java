/*
 * Stores entries in a HashMap under boxed long keys; get returns null for a missing key, and put
 * overwrites any earlier entry.
 */
package la.jiangzhi.jz.cache;

import java.util.HashMap;

public class LongKeyCache<T> {
    protected HashMap<Long,T> entries = new HashMap<>();
    public T get(long key) {
        return entries.get(key);
    }

    public void clear() {
        if(entries!=null) {
            entries.clear();
        }
    }

    public void put(long key, T entry) {
        entries.put(key,entry);
    }
}
