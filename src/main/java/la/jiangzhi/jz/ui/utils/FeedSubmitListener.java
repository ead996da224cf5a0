/*
 * Click handler that forwards to ReportActivity.submitFeedReport.
 */
package la.jiangzhi.jz.ui.utils;

import android.view.View;

class FeedSubmitListener implements View.OnClickListener {
    final ReportActivity activity;

    FeedSubmitListener(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitFeedReport();
    }
}
