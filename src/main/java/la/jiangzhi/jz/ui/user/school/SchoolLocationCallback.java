/*
 * One-shot location listener for the school screen. It clears itself from LocationManager on
 * either outcome, then turns a location into a display string plus the raw province, city and
 * district names.
 */
package la.jiangzhi.jz.ui.user.school;

import com.tencent.map.geolocation.TencentLocation;

import la.jiangzhi.jz.util.LocationListener;
import la.jiangzhi.jz.util.LocationManager;

/**
 * Passes one location result to the school screen, then unregisters. The shown place leaves out
 * the city when it repeats the province, as for Beijing.
 */
class SchoolLocationCallback implements LocationListener {
    final SchoolSelectListener listener;

    SchoolLocationCallback(SchoolSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLocationFailed(int errorCode) {
        // The listener is cleared first, so later results from LocationManager are not delivered
        // here.
        LocationManager.setListener(null);
        listener.onGetLocationFail();
    }

    @Override
    public void onLocationReceived(TencentLocation location) {
        LocationManager.setListener(null);
        String province = location.getProvince();
        String city = location.getCity();
        String district = location.getDistrict();
        String name = province;
        // Names are joined without separators. For example, "Guangdong", "Shenzhen", "Nanshan"
        // gives "GuangdongShenzhenNanshan", while a city equal to its province appears only once.
        if (city != null && !city.equals(province)) {
            name += city;
        }
        if (district != null) {
            name += district;
        }
        // The raw names are passed on, nulls included, in the order LocationQueryTask reads them.
        listener.onGetLocation(name, new String[] { province, city, district });
    }
}
