/*
 * Slides a header view along with finger drags over a list whose items do not all fit on screen.
 * onScroll decides from the item counts whether sliding is active. onTouch shifts the header's
 * translationY by each move delta, keeping it between minus the header height and zero. On
 * release, it animates the header to fully hidden or fully shown, depending on the direction of
 * the last move.
 */
package la.jiangzhi.jz.ui.piazza;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ListView;

import la.jiangzhi.jz.AppConfig;
import la.jiangzhi.jz.log.Log;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class HeaderSlideTouchListener implements View.OnTouchListener, AbsListView.OnScrollListener {
    private View header;
    private ListView listView;

    private float startY = 0;
    private float lastY = 0;
    private float lastDeltaY;
    /**
     * True when the total item count does not exceed the visible count, meaning everything fits;
     * onTouch then does nothing.
     */
    private boolean atTop = false;

    public HeaderSlideTouchListener(View header, ListView listView) {
        this.header = header;
        this.listView = listView;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Recomputed on every scroll callback, so the flag follows changes in the list's contents.
        if (totalItemCount > visibleItemCount) {//单屏内容超过屏幕
            atTop = false;
        } else {//单屏内容不超过屏幕
            atTop = true;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!atTop) {
            final float y = event.getY();
            float translationY = header.getTranslationY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    startY = y;
                    lastY = startY;
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    // A release within 5 pixels of the press point counts as a tap and leaves the
                    // header where it is.
                    if (Math.abs(y - startY) < 5) {
                        if (AppConfig.DEBUG) {
                            Log.i("SCROLL", "Math.abs(y - mStartY) < 5");
                        }
                        break;
                    }

                    final ObjectAnimator animator;
                    // The direction comes only from the last move: a negative delta (finger moving
                    // up) snaps the header to -height, hidden; a zero or positive delta snaps it
                    // back to 0.
                    if (lastDeltaY < 0) {
                        if (AppConfig.DEBUG) {
                            Log.i("SCROLL", "mLastDeltaY < 0");
                        }
                        animator = ObjectAnimator.ofFloat(header, "translationY", header.getTranslationY(), -header.getHeight());
                    } else {
                        if (AppConfig.DEBUG) {
                            Log.i("SCROLL", "mLastDeltaY >= 0");
                        }
                        animator = ObjectAnimator.ofFloat(header, "translationY", header.getTranslationY(), 0);
                    }
                    animator.setDuration(100);
                    animator.start();
                    animator.setInterpolator(AnimationUtils.loadInterpolator(listView.getContext(), android.R.interpolator.linear));
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    float dy = y - lastY;
                    float newTranslationY = translationY + dy;

                    // Moves that would leave the range are dropped, not clamped: with height 100
                    // and translation -90, a delta of -20 gives -110 and the header stays at -90.
                    if (newTranslationY <= 0 && newTranslationY >= -header.getHeight())
                        header.setTranslationY(newTranslationY);
                    lastY = y;
                    lastDeltaY = dy;
                    break;
                }
            }
        }
        // Returning false leaves every event to the list, so it keeps scrolling normally.
        return false;
    }
}
