// Stand-in for the Tencent location SDK (com.tencent.map.geolocation): no SDK is served by any
// registry. The real service asks the device and Tencent's servers; this one reports the place that
// TencentLocationManager reads from its settings (latitude, longitude, province, city, district), see
// there.
package com.tencent.map.geolocation;

public interface TencentLocation {

    int ERROR_OK = 0;

    /** No place is set on this device (the settings are absent). */
    int ERROR_NO_LOCATION = 1;

    double getLatitude();

    double getLongitude();

    String getProvince();

    String getCity();

    String getDistrict();
}
