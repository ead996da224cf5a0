/*
 * A TextView whose touch result depends on linkOnly, which is true by default. In that case a
 * touch counts as handled only when linkTouched has become true while the superclass processed it,
 * so touches elsewhere are left to the parent views.
 */
package la.jiangzhi.jz.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class HtmlTextView extends TextView{

    boolean linkTouched;
    boolean linkOnly = true;
    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HtmlTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Cleared before each event, so the result reflects only the current event.
        linkTouched = false;
        boolean ret = super.onTouchEvent(event);
        return linkOnly ? linkTouched : ret;
    }
}
