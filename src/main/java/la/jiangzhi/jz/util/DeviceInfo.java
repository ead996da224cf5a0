/*
 * Reads the ANDROID_ID setting through the context's content resolver and returns an empty string
 * in place of null.
 */
package la.jiangzhi.jz.util;

import android.content.Context;
import android.provider.Settings;

/**
 * The id of this device as Android gives it to the app (ANDROID_ID).
 */
public class DeviceInfo {

    /**
     * "" when the device reports none.
     */
    public static String getDeviceId(Context context) {
        // A null id turns into "", so callers can concatenate the result without a null check.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
