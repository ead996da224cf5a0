/*
 * Resolves the located province, city and area names to ids by scanning the lists from
 * AreaDataSource. It writes the ids into the school screen's fields and then signals the screen
 * through sendMessage.
 */
package la.jiangzhi.jz.ui.user.school;

import java.util.List;

import la.jiangzhi.jz.data.AreaDataSource;
import la.jiangzhi.jz.data.entity.AreaEntity;

/**
 * Finds the ids of the located province, city and area by name in the area list. When province
 * and city are found the screen gets message 5 to load their schools; otherwise message 4, as for
 * a failed load. An area that is not found leaves the area id 0, meaning the whole city.
 */
class LocationQueryTask implements Runnable {
    final ChooseSchoolActivity activity;
    final String[] names;

    LocationQueryTask(ChooseSchoolActivity activity, String[] names) {
        this.activity = activity;
        this.names = names;
    }

    @Override
    public void run() {
        int provinceId = findId(AreaDataSource.getProvinces(), names[0]);
        // The city lookup runs only when the province was found. Otherwise cityId stays 0, and the
        // failure branch below is taken.
        int cityId = provinceId != 0 ? findId(AreaDataSource.getCities(provinceId), names[1]) : 0;
        if (cityId == 0) {
            activity.sendMessage(4, null);
            return;
        }
        // The ids are stored on the activity before message 5 is sent, so the handler that loads
        // schools reads values that are already set.
        activity.provinceId = provinceId;
        activity.cityId = cityId;
        activity.areaId = findId(AreaDataSource.getAreas(provinceId, cityId), names[2]);
        activity.sendMessage(5, null);
    }

    /**
     * Returns the id of the first entry whose name equals the given name, and 0 when none does. A
     * null name equals no entry, so it also gives 0. Because 0 marks "not found", an entry whose
     * real id is 0 would look missing.
     */
    private static int findId(List<AreaEntity> areas, String name) {
        for (AreaEntity area : areas) {
            if (area.getName().equals(name)) {
                return area.getId();
            }
        }
        return 0;
    }
}
