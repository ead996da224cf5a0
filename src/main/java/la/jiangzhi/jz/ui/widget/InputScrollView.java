/*
 * ScrollView that, when asked to bring a child rectangle on screen, scrolls to the larger region
 * from LoginActivity.getShowRect whenever that region contains the requested one; the region is
 * fetched again on every layout.
 */
package la.jiangzhi.jz.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

import la.jiangzhi.jz.ui.user.LoginActivity;

public class InputScrollView extends ScrollView {
    private Rect visibleRect;
    private LoginActivity loginActivity;

    public InputScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLoginActivity(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        // Example: a focused field at (0,300)-(720,380) inside a region (0,200)-(720,600) makes
        // the scroll aim at the whole 200-600 band; contains compares both rects directly, so they
        // must share one coordinate space.
        if (visibleRect != null && rect != null && !rect.isEmpty() && visibleRect.contains(rect)) {
            return super.computeScrollDeltaToGetChildRectOnScreen(visibleRect);
        } else {
            return super.computeScrollDeltaToGetChildRectOnScreen(rect);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (loginActivity != null) {
            visibleRect = loginActivity.getShowRect();
        } else {
            visibleRect = null;
        }
    }
}
