/*
 * RelativeLayout that reports each size change, with both the new and old width and height, to an
 * optional OnRegionChangedListener after the base class has handled it.
 */
package la.jiangzhi.jz.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ResizeRelativeLayout extends RelativeLayout {
    private OnRegionChangedListener sizeChangedListener;

    public ResizeRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ResizeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSizeChangedListener(OnRegionChangedListener listener) {
        sizeChangedListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // On the first layout the old sizes arrive as 0, so listeners see that pass as a change
        // too.
        if (sizeChangedListener != null) {
            sizeChangedListener.onRegionChanged(w, h, oldw, oldh);
        }
    }
}
