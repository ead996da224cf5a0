/*
 * Forwards to LoginNavigator.startLogin for the given activity.
 */
package la.jiangzhi.jz.ui.utils;

import android.app.Activity;

public class LoginUtils {
    public static void showLogin(Activity activity) {
        LoginNavigator.startLogin(activity);
    }
}
