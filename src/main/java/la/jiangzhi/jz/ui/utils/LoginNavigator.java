/*
 * Opens LoginActivity for a result from an activity or a fragment. It uses request code 11111
 * unless the caller supplies one, and does nothing when the caller is null.
 */
package la.jiangzhi.jz.ui.utils;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import la.jiangzhi.jz.ui.user.LoginActivity;

public class LoginNavigator {
    public static void startLogin(Activity activity) {
        startLoginForResult(activity, 11111);
    }

    public static void startLoginForResult(Activity activity, int loginRequestCode) {
        if (activity != null) {
            Intent intent = new Intent();
            intent.setClass(activity, LoginActivity.class);
            activity.startActivityForResult(intent, loginRequestCode);
        }
    }

    public static void startLogin(Fragment activity) {
        startLoginForResult(activity, 11111);
    }

    /**
     * The fragment's host activity serves as the intent context, and the result goes back to the
     * fragment's onActivityResult.
     */
    public static void startLoginForResult(Fragment fragment, int loginRequestCode) {
        if (fragment != null) {
            Intent intent = new Intent();
            intent.setClass(fragment.getActivity(), LoginActivity.class);
            fragment.startActivityForResult(intent, loginRequestCode);
        }
    }
}
