/*
 * Reacts to size changes of the root layout by posting a task that shows or hides the activity's
 * post container, so the visibility change runs after the current callback returns.
 */
package la.jiangzhi.jz.ui.official.word;

import la.jiangzhi.jz.ui.widget.OnRegionChangedListener;
import la.jiangzhi.jz.ui.widget.ResizeRelativeLayout;

class KeyboardLayoutListener implements OnRegionChangedListener {

    final WordActivity activity;
    final ResizeRelativeLayout layout;

    KeyboardLayoutListener(WordActivity activity, ResizeRelativeLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onRegionChanged(int x, int y, int width, int height) {
        // Shows the container when y exceeds height and hides it when height exceeds y. A
        // non-positive height, or y equal to height, changes nothing; for example, y 1200 with
        // height 700 shows it.
        if (height > 0 && y > height) {
            layout.post((new ShowViewTask(this)));
        } else {
            if (height > 0 && height > y) {
                layout.post(new HideViewTask(this));
            }
        }
    }

}
