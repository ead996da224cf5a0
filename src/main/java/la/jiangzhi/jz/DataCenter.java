/*
 * Passes objects between callers through a HashMap keyed by int. put replaces any earlier value
 * stored under the same key.
 */
package la.jiangzhi.jz;

import java.util.HashMap;
import java.util.Map;

public class DataCenter {
    private Map<Integer, Object> map;

    public DataCenter() {
        map = new HashMap<Integer, Object>();
    }

    /**
     * Removes the entry as it reads it, so a key yields its value once: put(7,x) then take(7)
     * gives x, and a second take(7) gives null.
     */
    public Object take(int key) {
        return map.remove(key);
    }

    public void put(int key, Object value) {
        map.put(key, value);
    }

    // Readers take what was handed over: get, getData and getFeed are take.
    public Object get(int key) {
        return take(key);
    }

    public Object getData(int key) {
        return take(key);
    }

    public Object getFeed(int key) {
        return take(key);
    }

    public void putData(int key, Object value) {
        put(key, value);
    }
}
