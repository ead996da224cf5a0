// Stand-in for the Tencent location SDK (com.tencent.map.geolocation): no SDK is served by any
// registry. Receives the answer of TencentLocationManager.requestLocationUpdates: a location with
// TencentLocation.ERROR_OK, or null with TencentLocation.ERROR_NO_LOCATION.
package com.tencent.map.geolocation;

/**
 * Lacks the real listener's onStatusUpdate callback.
 */
public interface TencentLocationListener {

    void onLocationChanged(TencentLocation location, int error, String reason);
}
