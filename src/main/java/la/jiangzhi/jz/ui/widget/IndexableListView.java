/*
 * ListView that can carry its own FastScroller: once fast scroll is enabled, the scroller is drawn
 * over the list, told of size and adapter changes, and offered each touch before the list. Touches
 * it does not consume go through a lazily built GestureDetector with a FlingListener and then to
 * normal ListView handling. Item clicks and setItemChecked report the checked state to an
 * OnItemCheckListener whenever a choice mode is set.
 */
package la.jiangzhi.jz.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class IndexableListView extends ListView {

    private boolean fastScrollEnabled = false;
    FastScroller fastScroller = null;
    private GestureDetector gestureDetector = null;
    private OnItemCheckListener itemCheckListener;

    public IndexableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndexableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void notifyItemChecked(int position, boolean checked) {
        if (itemCheckListener != null) {
            itemCheckListener.onSelected(position, checked);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Drawn after super.draw so the scroller appears above the list items.
        if (fastScroller != null) {
            fastScroller.draw(canvas);
        }
    }

    @Override
    public boolean isFastScrollEnabled() {
        return fastScrollEnabled;
    }

    /**
     * Returning true for every event routes all touches, including those on child views, to this
     * view's onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (fastScroller != null) {
            fastScroller.onSizeChanged(w, h, oldw, oldh);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        if (fastScroller != null) {
            result = fastScroller.onTouchEvent(event);
        }
        if (!result) {
            if (gestureDetector == null) {
                gestureDetector = new GestureDetector(getContext(), new FlingListener(this));
            }
            gestureDetector.onTouchEvent(event);
            return super.onTouchEvent(event);
        } else {
            return result;
        }
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        // Calls super first so isItemChecked already reflects the toggle caused by this click.
        boolean result = super.performItemClick(view, position, id);
        if (getChoiceMode() != ListView.CHOICE_MODE_NONE) {
            notifyItemChecked(position, isItemChecked(position));
        }
        return result;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        if (fastScroller != null) {
            fastScroller.setAdapter(adapter);
        }
    }

    /**
     * Keeps its own flag and scroller without calling super; disabling hides and drops the
     * scroller, and enabling again builds a new one.
     */
    @Override
    public void setFastScrollEnabled(boolean enabled) {
        fastScrollEnabled = enabled;
        if (fastScrollEnabled) {
            if (fastScroller == null) {
                fastScroller = new FastScroller(getContext(), this);
            }
        } else {
            if (fastScroller != null) {
                fastScroller.hide();
                fastScroller = null;
            }
        }
    }

    @Override
    public void setItemChecked(int position, boolean value) {
        super.setItemChecked(position, value);
        if (getChoiceMode() != ListView.CHOICE_MODE_NONE) {
            notifyItemChecked(position, value);
        }
    }

}
