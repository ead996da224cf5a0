/*
 * Helpers based on the display metrics of the context's resources: dp to pixel conversion, under
 * several alias names, and the screen size in pixels. It also reads the telephony device id.
 */
package la.jiangzhi.jz.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Screen size and dp conversion from the display metrics.
 */
public class DensityUtil {

    /**
     * Rounded to the nearest pixel.
     */
    public static int dipToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 2 dp at density 1.5 gives 3.5,
        // which becomes 3, and 12 dp at 2.75 gives 33.5, which becomes 33.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    public static int dpToPx(Context context, float dp) {
        return dipToPx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dipToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dipToPx(context, dp);
    }

    public static int getScreenWidth(Context context) {
        // Comes from the resources' metrics, so it follows the current orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getImei(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Needs the READ_PHONE_STATE permission; without it TelephonyManager throws
        // SecurityException, and the result can be null.
        return tm.getDeviceId();
    }
}
