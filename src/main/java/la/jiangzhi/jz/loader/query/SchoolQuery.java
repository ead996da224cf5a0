/*
 * Filters the bundled school list by the chosen location and serves it in pages. The filtered list
 * is read on first use and kept until setLocation resets it, so paging through one location reads
 * the file once.
 */
package la.jiangzhi.jz.loader.query;


import java.util.ArrayList;
import java.util.List;

import la.jiangzhi.jz.data.AssetTexts;
import la.jiangzhi.jz.loader.DataLoader;
import la.jiangzhi.jz.protocol.model.school.SchoolItem;

/**
 * Schools of the location last given to setLocation, from the asset "school.csv". Each line is
 * province_id,city_id,area_id,name with the ids of "area.csv"; a school of a city without areas
 * has 0 as area_id. An area id of 0 in setLocation means the whole city. Pages are slices of the
 * schools in file order.
 */
public class SchoolQuery implements DataLoader.LocalQuery<SchoolItem> {
    private int provinceId;
    private int cityId;
    private int areaId;
    private List<SchoolItem> schools;

    public void setLocation(int provinceId, int cityId, int areaId) {
        this.provinceId = provinceId;
        this.cityId = cityId;
        this.areaId = areaId;
        // Dropping the list makes the next getItems or hasMore read the file again for the new
        // location.
        schools = null;
    }

    @Override
    public List<SchoolItem> getItems(int page, int pageSize) {
        List<SchoolItem> all = getSchools();
        // Example: page 3 of size 20 over 45 schools gives from 40 and to 45, five items; page 4
        // gives from 45 and an empty list. Page 0 gives a negative index and subList throws.
        int from = Math.min((page - 1) * pageSize, all.size());
        int to = Math.min(from + pageSize, all.size());
        // Copied, so the caller may change the page without touching the kept list.
        return new ArrayList<SchoolItem>(all.subList(from, to));
    }

    @Override
    public boolean hasMore(int page, int pageSize) {
        // With 45 schools and size 20, page 2 gives 40, less than 45, so more follow; page 3 gives
        // 60, none.
        return page * pageSize < getSchools().size();
    }

    private List<SchoolItem> getSchools() {
        if (schools == null) {
            schools = readSchools();
        }
        return schools;
    }

    /**
     * An unreadable file gives an empty list; lines that do not have four fields are skipped.
     */
    private List<SchoolItem> readSchools() {
        List<SchoolItem> list = new ArrayList<SchoolItem>();
        for (String[] fields : AssetTexts.readCsv("school.csv", 4)) {
            if (Integer.parseInt(fields[0]) == provinceId && Integer.parseInt(fields[1]) == cityId
                    && (areaId == 0 || Integer.parseInt(fields[2]) == areaId)) {
                SchoolItem school = new SchoolItem();
                school.name = fields[3];
                list.add(school);
            }
        }
        return list;
    }
}
