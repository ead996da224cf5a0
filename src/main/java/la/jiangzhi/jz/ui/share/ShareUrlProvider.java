/*
 * Picks one of three fixed logo URLs from the display density alone, through one static method
 * with no state.
 */
package la.jiangzhi.jz.ui.share;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The logo image shared along with a page, sized for the screen: density up to 1.5 gets 140 px,
 * above 3.0 gets 512 px, anything else 280 px.
 */
public class ShareUrlProvider {
    public static String getShareUrl(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // At the boundaries, exactly 1.5 takes the small logo and exactly 3.0 takes the middle
        // one; density 2.0 gives 280.
        if (metrics.density <= 1.5) {
            return "http://cdn.example/logo-140-140.png";
        } else if (metrics.density > 3.0f) {
            return "http://cdn.example/logo-512-512.png";
        } else {
            return "http://cdn.example/logo-280-280.png";
        }
    }
}
