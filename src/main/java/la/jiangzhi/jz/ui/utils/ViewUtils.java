/*
 * Forwards to View.setBackgroundResource.
 */
package la.jiangzhi.jz.ui.utils;

import android.view.View;

public class ViewUtils {
    public static void setBackgroundRes(View view, int resId) {
        view.setBackgroundResource(resId);
    }
}
