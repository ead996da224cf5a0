package la.jiangzhi.jz;

import java.util.HashMap;
import java.util.Map;

public class DataCenter {
    private Map<Integer, Object> map;

    public DataCenter() {
        map = new HashMap<Integer, Object>();
    }

    /**
     * The entry is removed, so a second take with the same key returns null.
     */
    public Object take(int key) {
        return map.remove(key);
    }

    public void put(int key, Object value) {
        map.put(key, value);
    }
}
