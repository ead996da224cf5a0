/*
 * Callback pair for one location request: either a fix or the error code from the Tencent location
 * service.
 */
package la.jiangzhi.jz.util;

import com.tencent.map.geolocation.TencentLocation;

/**
 * Receives the answer to LocationManager.requestLocation.
 */
public interface LocationListener {
    void onLocationReceived(TencentLocation location);

    void onLocationFailed(int errorCode);
}
