/*
 * A dialog that shows a supplied content view and can animate it on show and on cancel. With a
 * dismiss animation set, cancel only starts the animation, and onAnimationEnd performs the real
 * cancel. The dismissing flag makes repeated cancel calls during the animation do nothing.
 * onCreate installs the content view, attaches each registered click listener to the view with
 * that id and then hands the window's decor view to decorCallback.
 */
package la.jiangzhi.jz.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;

import java.util.HashMap;
import java.util.Map;

class FloatWindowDialog extends Dialog implements Animation.AnimationListener {
    private View contentView = null;
    private Map<Integer, View.OnClickListener> clickListeners = new HashMap<Integer, View.OnClickListener>();
    private OnViewClickListener decorCallback;
    private Animation showAnimation;
    private Animation dismissAnimation;
    private boolean dismissing = false;

    public FloatWindowDialog(Context context, View contentView, int theme) {
        super(context, theme);
        this.contentView = contentView;
    }

    public void setShowAnimation(Animation showAnimation) {
        this.showAnimation = showAnimation;
    }

    public void setDismissAnimation(Animation dismissAnimation) {
        this.dismissAnimation = dismissAnimation;
    }

    @Override
    public void cancel() {
        // Without a dismiss animation, the dialog is cancelled at once.
        if (dismissAnimation != null) {
            if (!dismissing) {
                dismissAnimation.setAnimationListener(this);
                contentView.startAnimation(dismissAnimation);
                dismissing = true;
            }
        } else {
            dismissing = false;
            super.cancel();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Detaches this dialog first, so a later run of the same animation object cannot cancel it
        // again.
        animation.setAnimationListener(null);
        dismissing = false;
        super.cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(this.contentView);
        for (Map.Entry<Integer, View.OnClickListener> entry : clickListeners.entrySet()) {
            int vid = entry.getKey();
            View.OnClickListener listener = entry.getValue();
            View view = findViewById(vid);
            // Ids that are not in the content view are skipped.
            if (view != null)
                view.setOnClickListener(listener);
        }
        if(decorCallback != null){
            View root = getWindow().getDecorView();
            decorCallback.onViewClicked(root);
        }

    }

    @Override
    protected void onStop() {
        // After the dialog stops, no click listeners remain registered.
        clickListeners.clear();
        super.onStop();
    }

    @Override
    public void show() {
        // Shows the dialog first, which creates the content and attaches it to a window, so the
        // show animation has a view to run on.
        super.show();
        if (showAnimation != null) {
            contentView.startAnimation(showAnimation);
        }
    }
}
