/*
 * Click handler that forwards to ReportActivity.submitTopicReport.
 */
package la.jiangzhi.jz.ui.utils;

import android.view.View;

class TopicSubmitListener implements View.OnClickListener {
    final ReportActivity activity;

    TopicSubmitListener(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitTopicReport();
    }
}
