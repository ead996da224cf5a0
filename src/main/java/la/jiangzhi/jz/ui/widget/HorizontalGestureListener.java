/*
 * Gesture callbacks for HorizontalListView: down and fling go to the list's stopScroll and fling,
 * scrolls add the horizontal distance to the list's scrollPosition and request a layout, and taps
 * or long presses are matched to the child under the finger and reported to the list's item
 * listeners. Positions reported are firstPosition + 1 + the child's index, and the adapter's item
 * id is looked up at that same position.
 */
package la.jiangzhi.jz.ui.widget;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class HorizontalGestureListener extends GestureDetector.SimpleOnGestureListener {

    final HorizontalListView listView;

    HorizontalGestureListener(HorizontalListView listView) {
        this.listView = listView;
    }

    /**
     * Compares in screen coordinates: a child at screen (100, 200) sized 50x40 contains a raw
     * touch at (120, 230); Rect.contains excludes the right and bottom edges.
     */
    private boolean isTouchInside(MotionEvent event, View view) {
        Rect clientRect = new Rect();
        int location[] = new int[2];
        view.getLocationOnScreen(location);
        clientRect.left = location[0];
        clientRect.right = clientRect.left + view.getWidth();
        clientRect.top = location[1];
        clientRect.bottom = clientRect.top + view.getHeight();
        return clientRect.contains((int) event.getRawX(), (int) event.getRawY());
    }

    @Override
    public boolean onDown(MotionEvent event) {
        return listView.stopScroll(event);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return listView.fling(e1, e2, velocityX, velocityY);
    }

    @Override
    public void onLongPress(MotionEvent event) {

        int childCount = listView.getChildCount();
        // Stops at the first child hit, even when no long-click listener is set; with
        // firstPosition 4, a press on the third child (i = 2) reports position 7.
        for (int i = 0; i < childCount; i++) {
            View child = listView.getChildAt(i);
            if (isTouchInside(event, child)) {
                if (listView.itemLongClickListener != null) {
                    listView.itemLongClickListener
                            .onItemLongClick(listView,
                                    child,
                                    listView.firstPosition + 1 + i,
                                    listView.adapter.getItemId(i
                                            + (listView.firstPosition + 1)));
                }
                break;
            }
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        // Holds the list's monitor, as the data observer does for resetPending; distanceX is
        // truncated to int, so fractional scroll steps are dropped on each call.
        synchronized (listView) {
            listView.scrollPosition += (int) distanceX;
        }
        listView.requestLayout();

        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {

        // The click and the selected listener both get the same child and position; the tap is
        // reported as handled even when it hits no child.
        for (int i = 0; i < listView.getChildCount(); i++) {
            View child = listView.getChildAt(i);
            if (isTouchInside(event, child)) {
                if (listView.itemClickListener != null) {
                    listView.itemClickListener
                            .onItemClick(listView,
                                    child,
                                    listView.firstPosition + 1 + i,
                                    listView.adapter
                                            .getItemId(listView.firstPosition
                                                    + 1 + i));
                }
                if (listView.itemSelectedListener != null) {
                    listView.itemSelectedListener
                            .onItemSelected(listView,
                                    child,
                                    listView.firstPosition + 1 + i,
                                    listView.adapter
                                            .getItemId(listView.firstPosition
                                                    + 1 + i));
                }
                break;
            }
        }
        return true;
    }
}
