/*
 * Closes CommentInputActivity after saving its draft, but only when the root layout's reported
 * height shrinks to a smaller positive value.
 */
package la.jiangzhi.jz.ui.comment;

import la.jiangzhi.jz.ui.widget.OnRegionChangedListener;

class CommentInputResizeListener implements OnRegionChangedListener {

    final CommentInputActivity activity;

    CommentInputResizeListener(CommentInputActivity outerClass) {
        this.activity = outerClass;
    }

    @Override
    public void onRegionChanged(int left, int oldSizeY, int right, int newSizeY) {
        // For example, a change from 1200 to 700 closes the editor, while a change from 700 to
        // 1200, or any change to 0, does not.
        if (newSizeY > 0 && oldSizeY > newSizeY) {
            activity.relayoutTitleBar();
            activity.finish();
        }
    }
}
