/*
 * Wraps the Tencent location SDK for one-shot requests. requestLocation registers a FixListener,
 * and its first callback unregisters it and passes the answer to onFix. onFix stores a successful
 * fix in shared static state and forwards the result to whichever listener setListener last
 * installed, so the listener can be swapped between the request and the answer. All access to the
 * two static fields goes through the class lock.
 */
package la.jiangzhi.jz.util;

import android.app.Application;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

/**
 * Asks the Tencent location service for one fix, keeps the last fix and hands the answer to the
 * listener that is set at that moment.
 */
public class LocationManager {
    private static LocationListener listener;
    private static TencentLocation location;

    public static synchronized void setListener(LocationListener l) {
        listener = l;
    }

    public static synchronized TencentLocation getLocation() {
        return location;
    }

    public static void requestLocation(Application app) {
        TencentLocationManager manager = TencentLocationManager.getInstance(app);
        manager.requestLocationUpdates(TencentLocationRequest.create(), new FixListener(manager));
    }

    /**
     * The listener is read under the lock but called outside it, so a slow callback does not hold
     * up setListener or getLocation on other threads. A failed answer leaves the previous fix in
     * place.
     */
    static void onFix(TencentLocation fix, int error) {
        LocationListener current;
        synchronized (LocationManager.class) {
            if (error == TencentLocation.ERROR_OK) {
                location = fix;
            }
            current = listener;
        }
        if (current == null) {
            return;
        }
        if (error == TencentLocation.ERROR_OK) {
            current.onLocationReceived(fix);
        } else {
            current.onLocationFailed(error);
        }
    }

    /**
     * Takes the first answer and stops the updates.
     */
    private static class FixListener implements TencentLocationListener {
        private final TencentLocationManager manager;

        FixListener(TencentLocationManager manager) {
            this.manager = manager;
        }

        @Override
        public void onLocationChanged(TencentLocation fix, int error, String reason) {
            manager.removeUpdates(this);
            onFix(fix, error);
        }
    }
}
