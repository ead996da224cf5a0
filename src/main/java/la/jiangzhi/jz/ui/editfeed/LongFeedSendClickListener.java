/*
 * Starts the send sequence. It disables the button, gathers the image items, then requests an
 * upload token whose callback drives the rest.
 */
package la.jiangzhi.jz.ui.editfeed;

import android.view.View;

/**
 * The send button. The pictures are uploaded one by one after the token arrives and the feed is
 * posted after the last one; with no pictures it is posted as soon as the token arrives.
 */
class LongFeedSendClickListener implements View.OnClickListener {
    final EditLongFeedActivity activity;

    LongFeedSendClickListener(EditLongFeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Stops repeat taps; every failure message enables it again.
        activity.setRightTextBtnEnable(false);
        // The image items are gathered before the token request, because the upload steps that
        // follow the token read contentItems.
        activity.contentItems = activity.contentAdapter.getImageItems();
        activity.requestPicToken();
    }
}
