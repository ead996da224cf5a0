/*
 * Wraps a FloatWindowDialog shown over an activity. createDialog builds the dialog with a fixed
 * size, a transparent background and a half-strength dim behind it, and the position, show and
 * animation methods then act on that dialog. createDialog must run first, because showAtPosition,
 * setEnterAnimation and setExitAnimation use the dialog without a null check. dismissDialog and
 * cancelDialog drop the dialog, so it has to be created again before the next show.
 */
package la.jiangzhi.jz.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import la.jiangzhi.jz.R;

public class FloatWindowController {

    private FloatWindowDialog dialog;
    public Activity activity;

    public FloatWindowController(Activity activity) {
        this.activity = activity;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void showAtPosition(int Gravity, int xOffset, int yOffset) {
        setPosition(Gravity, xOffset, yOffset);
        dialog.show();
    }

    public void createDialog(View view, int w, int h) {
        dialog = new FloatWindowDialog(activity, view, R.style.SelectionListWindow);
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        wl.width = w;
        wl.height = h;
        wl.dimAmount = 0.5f; //设置阴影区透明度
        wl.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        // Reads the touch-outside hook once, at creation; subclasses override
        // isCanceledOnTouchOutside to change it.
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside());
    }


    protected boolean isCanceledOnTouchOutside() {
        return true;
    }

    /**
     * Writes gravity and x/y offsets into the window's attribute object, and does nothing when no
     * dialog exists or the activity is null or finishing.
     */
    public void setPosition(int Gravity, int xOffset, int yOffset) {
        if (null != dialog) {
            if (!(activity == null || activity.isFinishing())) {
                Window win = dialog.getWindow();
                WindowManager.LayoutParams wl = win.getAttributes();
                wl.x = xOffset;
                wl.y = yOffset;
                wl.gravity = Gravity;
            }
        }
    }

    public boolean isShowing() {
        return null != dialog && dialog.isShowing();
    }

    public void cancelDialog() {
        if (null != dialog) {
            dialog.cancel();
            dialog = null;
        }
    }


    public void setEnterAnimation(int resId) {
        Animation enter = AnimationUtils.loadAnimation(activity, resId);
        dialog.setShowAnimation(enter);
    }

    public void setExitAnimation(int resId) {
        Animation out = AnimationUtils.loadAnimation(activity, resId);
        dialog.setDismissAnimation(out);
    }

}
