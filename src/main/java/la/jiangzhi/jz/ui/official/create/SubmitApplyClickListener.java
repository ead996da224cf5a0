/*
 * Click handler for the question page's finish button; the choice between asking first and leaving
 * is made in the activity's handleApplyState.
 */
package la.jiangzhi.jz.ui.official.create;

import android.view.View;

/**
 * The "finish" title button: closes the application page, asking first when input would be lost.
 */
class SubmitApplyClickListener implements View.OnClickListener {
    final AddInfoForApplyTopicActivity activity;

    SubmitApplyClickListener(AddInfoForApplyTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handleApplyState();
    }
}
