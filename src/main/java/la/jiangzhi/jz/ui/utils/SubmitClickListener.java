/*
 * Forwards a click on the feedback screen's submit button to FeedBackActivity.relayoutTitleBar,
 * which performs the submission.
 */
package la.jiangzhi.jz.ui.utils;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
    final FeedBackActivity activity;

    SubmitClickListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.relayoutTitleBar();
    }
}
