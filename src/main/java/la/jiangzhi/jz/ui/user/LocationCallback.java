/*
 * Receives one location result for SettingsUserInputActivity and sets its locationReady flag. It
 * posts message 3 on success or 4 on failure, then clears LocationManager's listener.
 * requestLocation installs a new callback for each request.
 */
package la.jiangzhi.jz.ui.user;

import com.tencent.map.geolocation.TencentLocation;

import la.jiangzhi.jz.util.LocationListener;
import la.jiangzhi.jz.util.LocationManager;

class LocationCallback implements LocationListener
{
    final SettingsUserInputActivity activity;

    LocationCallback(SettingsUserInputActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onLocationFailed(int errorCode)
    {
        activity.locationReady = false;
        activity.sendMessage(4, null);
        LocationManager.setListener(null);
    }

    @Override
    public void onLocationReceived(TencentLocation location)
    {
        activity.locationReady = true;
        activity.sendMessage(3, null);
        LocationManager.setListener(null);
    }
}
