/*
 * Region listener on the root layout that treats a height increase as the soft keyboard closing.
 */
package la.jiangzhi.jz.ui.feed.rich;

import android.view.View;

import la.jiangzhi.jz.ui.widget.OnRegionChangedListener;

/**
 * When the layout grows back because the keyboard has closed, the draft is kept and the input bar
 * put away, so a tap on a comment can open it again for a reply.
 */
class LayoutResizeListener implements OnRegionChangedListener {
    final WrapFeedDetailActivity activity;

    LayoutResizeListener(WrapFeedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRegionChanged(int width, int height, int oldWidth, int oldHeight) {
        // oldHeight > 0 skips the first layout pass, where the old size is zero. Growing from 1200
        // to 1800 counts as closing, while shrinking from 1800 to 1200 does nothing.
        if (oldHeight > 0 && height > oldHeight) {
            activity.saveDraft();
            activity.inputContainer.setVisibility(View.INVISIBLE);
        }
    }
}
