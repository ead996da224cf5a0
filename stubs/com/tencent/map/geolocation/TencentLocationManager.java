// Stand-in for the Tencent location SDK (com.tencent.map.geolocation): no SDK is served by any
// registry. Instead of asking the device and Tencent's servers, it reports the place given by these
// Java system properties, once per request, on the main thread:
//   jz.location.lat       latitude in degrees (required)
//   jz.location.lng       longitude in degrees (required)
//   jz.location.province  province name, e.g. 广东省 (optional)
//   jz.location.city      city name, e.g. 深圳市 (optional)
//   jz.location.district  district name, e.g. 南山区 (optional)
// When jz.location.lat or jz.location.lng is absent, the listener gets no location and
// TencentLocation.ERROR_NO_LOCATION. No network address is contacted.
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class TencentLocationManager {

    private static TencentLocationManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private TencentLocationManager() {
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager();
        }
        return instance;
    }

    /**
     * Answers once, on the main thread, unless removeUpdates comes first. Returns 0: the request is
     * accepted.
     */
    public int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener) {
        handler.postAtTime(new LocationAnswer(listener), listener, SystemClock.uptimeMillis());
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        handler.removeCallbacksAndMessages(listener);
    }

    static TencentLocation readSetting() {
        String lat = System.getProperty("jz.location.lat");
        String lng = System.getProperty("jz.location.lng");
        if (lat == null || lng == null) {
            return null;
        }
        return new SettingLocation(Double.parseDouble(lat), Double.parseDouble(lng),
                System.getProperty("jz.location.province"), System.getProperty("jz.location.city"),
                System.getProperty("jz.location.district"));
    }

    private static class LocationAnswer implements Runnable {
        private final TencentLocationListener listener;

        LocationAnswer(TencentLocationListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            TencentLocation location = readSetting();
            if (location != null) {
                listener.onLocationChanged(location, TencentLocation.ERROR_OK, "OK");
            } else {
                listener.onLocationChanged(null, TencentLocation.ERROR_NO_LOCATION, "no location set");
            }
        }
    }

    private static class SettingLocation implements TencentLocation {
        private final double latitude;
        private final double longitude;
        private final String province;
        private final String city;
        private final String district;

        SettingLocation(double latitude, double longitude, String province, String city, String district) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.province = province;
            this.city = city;
            this.district = district;
        }

        @Override
        public double getLatitude() {
            return latitude;
        }

        @Override
        public double getLongitude() {
            return longitude;
        }

        @Override
        public String getProvince() {
            return province;
        }

        @Override
        public String getCity() {
            return city;
        }

        @Override
        public String getDistrict() {
            return district;
        }
    }
}
