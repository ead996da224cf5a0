/*
 * A slide banner that pages through slides in a ViewPager with a dot indicator, advancing every
 * 2000 ms while it holds more than one slide. The timer is handler message 1. handleMessage moves
 * one page and schedules itself again. A touch down stops it, and up, cancel or outside restarts
 * it. setSlides, startAutoScroll and stopAutoScroll also start or clear it. The whole container
 * stays hidden until setSlides receives a non-empty list, and the dot bar stays invisible until an
 * image finishes loading or fails.
 */
package la.jiangzhi.jz.ui.official.word;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

import la.jiangzhi.jz.R;
import la.jiangzhi.jz.ui.SafeHandlerHolder;
import la.jiangzhi.jz.ui.widget.DotStyleNavBar;

public class WordSliderWidget extends FrameLayout implements Handler.Callback, ImageLoadingListener {

    private ViewPager viewPager;
    private WordSliderAdapter adapter;
    private DotStyleNavBar navBar;
    private View container;
    /**
     * Its callback is set in initView, so message 1 reaches handleMessage.
     */
    private SafeHandlerHolder messageHandler = new SafeHandlerHolder(this);
    /**
     * Makes the large initial jump happen only on the first non-empty setSlides, so later calls
     * keep the current page.
     */
    private boolean hasInitialPosition = false;

    public WordSliderWidget(Context context) {
        super(context);
        initView();
    }

    public WordSliderWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WordSliderWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        messageHandler.setCallback(this);
        LayoutInflater.from(getContext()).inflate(R.layout.wiget_slider_player, this);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        navBar = (DotStyleNavBar) findViewById(R.id.dotNavbar);
        container = findViewById(R.id.container);
        container.setVisibility(View.GONE);
        navBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Moves forward one page with animation. Past the adapter's last item it jumps back to item 0
     * without animation; for example, with count 4 and current item 3 it jumps to item 0.
     */
    private void scrollToNext() {
        int nextItem;
        int i = viewPager.getCurrentItem() + 1;
        boolean needSmooth = true;
        if (i >= viewPager.getAdapter().getCount()) {
            needSmooth = false;
            nextItem = 0;
        } else {
            nextItem = i;
        }
        viewPager.setCurrentItem(nextItem, needSmooth);
    }

    public void startAutoScroll() {
        // A single slide never auto-scrolls. Removing the pending tick before posting keeps only
        // one scheduled.
        if (adapter != null && adapter.getCount() > 1) {
            messageHandler.getHandler().removeMessages(1);
            messageHandler.getHandler().sendEmptyMessageDelayed(1, 2000);
        }
    }

    /**
     * Creates the adapter on the first call and reuses it afterwards. Any pending tick is cleared
     * first, so new slides restart the 2000 ms wait. list must be non-null because its size is
     * read.
     */
    public void setSlides(Context context, View.OnClickListener listener, List<Object> list) {
        messageHandler.getHandler().removeMessages(1);
        if (adapter == null) {
            adapter = new WordSliderAdapter(context, listener);
            adapter.setLoadingListener(this);
            viewPager.setAdapter(adapter);
            navBar.setViewPager(viewPager);
        }
        adapter.setItems(list);
        adapter.notifyDataSetChanged();
        navBar.setPageCount(list.size());
        if (list.size() > 0) {
            container.setVisibility(View.VISIBLE);

            if (!hasInitialPosition) {
                // Jumps to item 1000000 times the slide count; for example, 3 slides start at item
                // 3000000.
                viewPager.setCurrentItem(1000000 * list.size());
                hasInitialPosition = true;
            }
            // The dot indicator is reset to page 0 on every call.
            navBar.setCurrentPage(0);
            if (list.size() > 1) {
                messageHandler.getHandler().sendEmptyMessageDelayed(1, 2000);
            }
        } else {
            container.setVisibility(View.GONE);
        }
    }

    public boolean isShowingSlides() {
        // True only after a non-empty list was set, since setSlides hides the container for an
        // empty one.
        return container.getVisibility() == View.VISIBLE;
    }

    public void stopAutoScroll() {
        // Clears the pending tick. Touches and later setSlides or startAutoScroll calls can
        // schedule it again.
        messageHandler.getHandler().removeMessages(1);
    }

    public void release() {
        if (messageHandler != null) messageHandler.release();
        if (adapter != null) adapter.release();
        if (viewPager != null) viewPager.removeAllViews();
        viewPager.setAdapter(null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                messageHandler.getHandler().removeMessages(1);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_UP:
                if (adapter != null && adapter.getCount() > 1) {
                    messageHandler.getHandler().sendEmptyMessageDelayed(1, 2000);
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            // message 1 advances the slider and schedules the next step
            case 1:
                // Pending ticks are removed before posting the next one, so a tick also posted by
                // a touch-up does not make the slider advance twice.
                scrollToNext();
                messageHandler.getHandler().removeMessages(1);
                messageHandler.getHandler().sendEmptyMessageDelayed(1, 2000);
                break;
        }
        // Every message is reported as handled.
        return true;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // A failed image load still reveals the dot bar, the same as a completed one.
        navBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        navBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
