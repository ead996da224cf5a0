/*
 * Click handler for ApplyNewTopicActivity's submit button; it calls submitTopic, which holds the
 * submit logic.
 */
package la.jiangzhi.jz.ui.official.create;

import android.view.View;

class SubmitTopicClickListener implements View.OnClickListener {
    final ApplyNewTopicActivity activity;

    SubmitTopicClickListener(ApplyNewTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitTopic();
    }
}
