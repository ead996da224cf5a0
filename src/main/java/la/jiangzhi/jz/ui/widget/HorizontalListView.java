/*
 * A horizontally scrolling adapter view that keeps only the children overlapping its width and
 * queues scrolled-off children for reuse by the adapter. A Scroller drives the scroll position:
 * fling starts it and stopScroll halts it. Each onLayout reads the scroller and clamps the
 * position to the range 0 to maxScroll. It then shifts by the difference from the last layout,
 * trims children that left the view, fills gaps from the adapter and places the children. While
 * the scroller is still running, onLayout posts a LayoutRequester so layouts continue. Setting
 * resetPending makes the next layout rebuild all children while keeping the scroll offset.
 */
package la.jiangzhi.jz.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

public class HorizontalListView extends AdapterView {

    public boolean scrollEnabled = true;
    protected ListAdapter adapter;
    AdapterView.OnItemSelectedListener itemSelectedListener;
    AdapterView.OnItemClickListener itemClickListener;
    AdapterView.OnItemLongClickListener itemLongClickListener;
    /**
     * scrollOffset is the scroll position applied at the last layout, and scrollPosition is the
     * one the next layout should reach.
     */
    protected int scrollOffset;
    protected int scrollPosition;
    protected Scroller scroller;
    /**
     * Adapter index of the item just left of the first child, or -1 when there is none.
     * lastPosition is the index of the next item to the right.
     */
    int firstPosition = -1;
    private int lastPosition = 0;
    /**
     * Stays at MAX_VALUE until the last adapter item has been measured, so scrolling is unbounded
     * on the right until then.
     */
    private int maxScroll = Integer.MAX_VALUE;
    /**
     * X position of the first child's left edge.
     */
    private int leftOffset = 0;
    private GestureDetector gestureDetector;
    private Queue<View> recycledViews = new LinkedList<View>();
    boolean resetPending = false;
    private DataSetObserver dataSetObserver = new HorizontalDataObserver(this);
    private GestureDetector.OnGestureListener gestureListener = new HorizontalGestureListener(this);

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        reset();
    }

    private synchronized void reset() {
        firstPosition = -1;
        lastPosition = 0;
        leftOffset = 0;
        scrollOffset = 0;
        scrollPosition = 0;
        maxScroll = Integer.MAX_VALUE;
        // Fresh Scroller and GestureDetector instances drop any fling that was in progress.
        scroller = new Scroller(getContext());
        gestureDetector = new GestureDetector(getContext(), gestureListener);
    }

    private void fillViews(int fillOffset) {

        // Fills right from the last child's right edge and left from the first child's left edge.
        // Both edges are 0 when there are no children.
        View rc = getChildAt(getChildCount() - 1);
        int rightEdge = 0;
        if (rc != null) {
            rightEdge = rc.getRight();
        }
        fillRight(rightEdge, fillOffset);
        View lc = getChildAt(0);
        int leftEdge = 0;
        if (lc != null) {
            leftEdge = lc.getLeft();
        }
        fillLeft(leftEdge, fillOffset);
    }

    private void fillRight(int rc, int fillOffset) {
        // Worked example with a width of 300 and items 120 wide, starting empty. rc goes 0, 120,
        // 240, 360, so 3 children are added.
        while ((rc + fillOffset) < getWidth() && lastPosition < adapter.getCount()) {
            View v = adapter.getView(lastPosition, recycledViews.poll(), this);
            addAndMeasure(v, -1);

            rc += v.getMeasuredWidth();

            if (lastPosition == adapter.getCount() - 1) {
                // Computed when the last item is added. Five 120-wide items give rc 600, so with
                // scrollOffset 0, maxScroll is 600 - 300 = 300. When the items do not fill the
                // width, the value is clamped to 0.
                maxScroll = scrollOffset + rc - getWidth();
            }
            if (maxScroll < 0) {
                maxScroll = 0;
            }

            lastPosition++;
        }
    }

    private void fillLeft(int leftEdge, int fillOffset) {
        // Adds items at index 0 while the shifted left edge is still inside the view, moving
        // leftOffset left by each item's width.
        while ((leftEdge + fillOffset) > 0 && firstPosition >= 0) {
            View v = adapter.getView(firstPosition, recycledViews.poll(), this);
            addAndMeasure(v, 0);

            leftEdge -= v.getMeasuredWidth();

            firstPosition--;
            leftOffset -= v.getMeasuredWidth();
        }
    }

    private void addAndMeasure(View v, int index) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (lp == null) {
            // Children without layout params fill the parent, and each child is measured with at
            // most this view's size.
            lp = new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        }
        addViewInLayout(v, index, lp, true);
        final int wmsp = MeasureSpec.makeMeasureSpec(this.getWidth(), MeasureSpec.AT_MOST);
        final int hmsp = MeasureSpec.makeMeasureSpec(this.getHeight(), MeasureSpec.AT_MOST);
        v.measure(wmsp, hmsp);
    }


    final synchronized void resetAndRequestLayout() {
        reset();
        removeAllViewsInLayout();
        requestLayout();
    }

    public ListAdapter getListAdapter() {
        return adapter;
    }

    public void setListAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        this.adapter.registerDataSetObserver(dataSetObserver);
        resetAndRequestLayout();
    }

    protected boolean stopScroll(MotionEvent e) {
        scroller.forceFinished(true);
        return true;
    }

    protected boolean fling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
        synchronized (HorizontalListView.this) {
            // The horizontal velocity is negated, so a leftward swipe moves the scroll position
            // forward. The fling is bounded to the range 0 to maxScroll.
            scroller.fling(scrollPosition, 0, (int) -vx, 0, 0, maxScroll, 0, 0);
        }
        requestLayout();
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        // Children see the event first. The gesture detector gets every event whether or not a
        // child handled it.
        handled |= gestureDetector.onTouchEvent(ev);
        return handled;
    }

    @Override
    public Adapter getAdapter() {
        return getListAdapter();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    protected synchronized void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (adapter == null) {
            return;
        }
        if (resetPending) {
            int offset = scrollOffset;
            reset();
            removeAllViewsInLayout();
            // Restores the scroll offset saved before the reset, so a rebuilt list reopens at the
            // same place.
            scrollPosition = offset;
            resetPending = false;
        }

        if (scroller.computeScrollOffset()) {
            scrollPosition = scroller.getCurrX();
        }

        if (scrollPosition <= 0) {
            scrollPosition = 0;
            scroller.forceFinished(true);
        }
        if (scrollPosition >= maxScroll) {
            scrollPosition = maxScroll;
            scroller.forceFinished(true);
        }

        // Example: scrolling from 0 to 50 gives dx -50, so every child moves 50 pixels left.
        int dx = scrollOffset - scrollPosition;
        trimViews(dx);
        fillViews(dx);
        positionChildren(dx);
        scrollOffset = scrollPosition;

        if (!scroller.isFinished()) {
            post(new LayoutRequester(this));
        }
    }

    private void trimViews(int fillOffset) {
        View lc = getChildAt(0);
        // Children whose right edge would be at or left of 0 after the shift are removed and
        // queued for reuse. Their widths are added to leftOffset, so the next child starts where
        // they ended.
        while (lc != null && (lc.getRight() + fillOffset) <= 0) {
            leftOffset += lc.getMeasuredWidth();
            recycledViews.offer(lc);
            removeViewInLayout(lc);
            firstPosition++;
            lc = getChildAt(0);
        }
        View rc = getChildAt(getChildCount() - 1);
        while (rc != null && (rc.getLeft() + fillOffset) >= getWidth()) {
            recycledViews.offer(rc);
            removeViewInLayout(rc);
            lastPosition--;
            rc = getChildAt(getChildCount() - 1);
        }
    }


    private void positionChildren(int dx) {
        int childCount = getChildCount();
        if (childCount > 0) {
            leftOffset += dx;
            int left = leftOffset;
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                int offset = child.getMeasuredWidth();
                child.layout(left, 0, left + offset, child.getMeasuredHeight());
                // Each child's right padding is added as extra horizontal space before the next
                // child.
                left += offset + child.getPaddingRight();
            }
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        setListAdapter((ListAdapter) adapter);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    @Override
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.itemSelectedListener = listener;
    }

    @Override
    public void setSelection(int i) {

    }
}
