/*
 * Movement method for TextViews that turns touches on ClickableSpan text into clicks. onTouchEvent
 * maps a down or up touch to a character offset in the text layout and claims the event when a
 * span covers that offset, firing the span only on the up event. Touches off any span, and every
 * other action, go to the Touch helper for plain scrolling. getInstance hands out one shared
 * instance.
 */
package la.jiangzhi.jz.ui.widget;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class ClickableLinkMovementMethod extends LinkMovementMethod {

    static ClickableLinkMovementMethod instance;

    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     */
    public static ClickableLinkMovementMethod getInstance() {
        if (instance == null) {
            instance = new ClickableLinkMovementMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {

        boolean result = false;
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts view coordinates to layout coordinates: with paddingLeft 10 and scrollX 30,
            // a touch at x=50 lands at layout x=70.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    link[0].onClick(widget);
                }
                if (widget instanceof HtmlTextView) {
                    ((HtmlTextView) widget).linkTouched = true;
                }
                result = true;
            } else {
                // A down or up touch off any span still lets Touch scroll, but reports false.
                Touch.onTouchEvent(widget, buffer, event);
                result = false;
            }
        } else {
            result = Touch.onTouchEvent(widget, buffer, event);
        }

        return result;
    }

}
