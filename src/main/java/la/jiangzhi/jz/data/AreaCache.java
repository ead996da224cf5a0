/*
 * A process-wide holder for the parsed area list; every access locks the class, and clear drops
 * the list so that the next read parses the file again.
 */
package la.jiangzhi.jz.data;

import java.util.List;

import la.jiangzhi.jz.data.entity.AreaEntity;

/**
 * Keeps the area list read from the assets in memory, so the picker screens read the file once.
 * ChooseSchoolActivity clears it when it closes.
 */
public class AreaCache {
    private static List<AreaEntity> areas;

    static synchronized List<AreaEntity> get() {
        return areas;
    }

    static synchronized void put(List<AreaEntity> list) {
        areas = list;
    }

    public static synchronized void clear() {
        areas = null;
    }
}
