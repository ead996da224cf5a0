/*
 * Answers province, city and area lookups by scanning the whole cached list each time and
 * filtering on the two parent ids. getAll parses the CSV once and stores it in AreaCache, so later
 * calls only filter and sort; after AreaCache.clear the next call parses again. Each call builds a
 * new list, so sorting it leaves the cached list in file order.
 */
package la.jiangzhi.jz.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import la.jiangzhi.jz.data.entity.AreaEntity;

/**
 * Provinces, cities and areas from the asset "area.csv". Each line is
 * id,province_id,city_id,initial,name: a province has 0 for both parent ids, a city its own id
 * as city_id. Lists come back sorted by initial, in file order within one initial.
 */
public class AreaDataSource {

    public static List<AreaEntity> getProvinces() {
        List<AreaEntity> list = new ArrayList<AreaEntity>();
        for (AreaEntity area : getAll()) {
            if (area.getParentId() == 0) {
                list.add(area);
            }
        }
        return sort(list);
    }

    public static List<AreaEntity> getCities(int provinceId) {
        List<AreaEntity> list = new ArrayList<AreaEntity>();
        for (AreaEntity area : getAll()) {
            // A city row has its own id as city id: 12,3,12 is city 12 of province 3, while a
            // district of it such as 120,3,12 fails this test.
            if (area.getParentId() == provinceId && area.getGrandParentId() == area.getId()) {
                list.add(area);
            }
        }
        return sort(list);
    }

    public static List<AreaEntity> getAreas(int provinceId, int cityId) {
        List<AreaEntity> list = new ArrayList<AreaEntity>();
        for (AreaEntity area : getAll()) {
            if (area.getParentId() == provinceId && area.getGrandParentId() == cityId
                    && area.getId() != cityId) {
                list.add(area);
            }
        }
        return sort(list);
    }

    public static int countAreas(int provinceId, int cityId) {
        // Builds and sorts the full result just to count it, so it costs as much as getAreas.
        return getAreas(provinceId, cityId).size();
    }

    private static List<AreaEntity> sort(List<AreaEntity> list) {
        Collections.sort(list, new AreaInitialComparator());
        return list;
    }

    private static List<AreaEntity> getAll() {
        List<AreaEntity> areas = AreaCache.get();
        if (areas == null) {
            areas = readAreas();
            AreaCache.put(areas);
        }
        return areas;
    }

    /**
     * An unreadable file gives an empty list; lines that do not have five fields are skipped.
     */
    private static List<AreaEntity> readAreas() {
        List<AreaEntity> areas = new ArrayList<AreaEntity>();
        for (String[] fields : AssetTexts.readCsv("area.csv", 5)) {
            AreaEntity area = new AreaEntity();
            area.setId(Integer.parseInt(fields[0]));
            area.setParentId(Integer.parseInt(fields[1]));
            area.setGrandParentId(Integer.parseInt(fields[2]));
            area.setInitial(fields[3]);
            area.setName(fields[4]);
            areas.add(area);
        }
        return areas;
    }
}
