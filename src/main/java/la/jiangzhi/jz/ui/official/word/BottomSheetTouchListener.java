/*
 * Slides the post container downward as the user drags over a list whose items all fit on one
 * screen, and animates it back to its resting place once scrolling goes idle. onScroll sets
 * slideEnabled from the visible and total item counts. onTouch reads that flag and keeps the drag
 * start and previous finger position across touch events, so it relies on an ACTION_DOWN arriving
 * before the MOVE and UP events of the same gesture. It never consumes touches, so the list still
 * scrolls and clicks as usual.
 */
package la.jiangzhi.jz.ui.official.word;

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

/**
 * ObjectAnimator and View.setTranslationY need API 11, which is Honeycomb.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class BottomSheetTouchListener implements View.OnTouchListener, AbsListView.OnScrollListener {
    private View slideView;
    private ListView listView;

    /**
     * Finger y at ACTION_DOWN, used on ACTION_UP to tell a tap from a drag.
     */
    private float mStartY = 0;
    /**
     * Finger y at the previous touch event, so each ACTION_MOVE adds only the distance moved since
     * the last one.
     */
    private float beforeY = mStartY;
    /**
     * When true, onTouch ignores touches entirely, so sliding works only while this is false.
     */
    private boolean slideEnabled = false;

    public BottomSheetTouchListener(View slideView, ListView listView) {
        this.slideView = slideView;
        this.listView = listView;
    }

    /**
     * Animates translationY from its current value back to 0 over 100 ms, undoing any partial
     * slide.
     */
    private void resetPosition(){
        ObjectAnimator move = ObjectAnimator.ofFloat(slideView, "translationY", slideView.getTranslationY(), 0F);
        move.setDuration(100);
        move.start();
        move.setInterpolator(AnimationUtils.loadInterpolator(listView.getContext(), android.R.interpolator.linear));

    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i2, int i3) {
        // listView 超过一屏代表可滚动
        if (i3 > i2) {
            slideEnabled = false;
        } else {
            slideEnabled = true;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        if (i == SCROLL_STATE_IDLE) {
            resetPosition();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (!slideEnabled) {
            float y = motionEvent.getY();
            float currentY = slideView.getTranslationY();
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mStartY = y;
                    beforeY = mStartY;
                    break;
                case MotionEvent.ACTION_UP:
                    // A move of under 5 px between down and up counts as a tap and leaves the view
                    // where it is.
                    if (Math.abs(y - mStartY) < 5) {
                        if (AppConfig.DEBUG) Log.i("SCROLL", "Math.abs(y - mStartY) < 5");
                    } else {
                        // Otherwise the view animates to a translation equal to its own height,
                        // pushing it fully below its resting position.
                        ObjectAnimator move = ObjectAnimator.ofFloat(slideView, "translationY", slideView.getTranslationY(), slideView.getHeight());
                        move.setDuration(100);
                        move.start();
                        move.setInterpolator(AnimationUtils.loadInterpolator(listView.getContext(), android.R.interpolator.linear));
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The absolute difference is added, so dragging up and dragging down both push
                    // the view further down. For example, with translation 10 and the finger going
                    // from 200 to 190, currentY becomes 20.
                    currentY += Math.abs(y - beforeY);
                    // The view is moved only while the new offset stays under its height, so a
                    // drag never carries it past full height.
                    if (currentY < slideView.getHeight()) slideView.setTranslationY(currentY);
                    beforeY = y;
                    break;
            }

        }


        return false;
    }
}
