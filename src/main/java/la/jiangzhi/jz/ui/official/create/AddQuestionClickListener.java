/*
 * Click handler for the question form's add button; validating and adding are left to the
 * activity's tryAddQuestion.
 */
package la.jiangzhi.jz.ui.official.create;

import android.view.View;

class AddQuestionClickListener implements View.OnClickListener {
    final AddInfoForApplyTopicActivity activity;

    AddQuestionClickListener(AddInfoForApplyTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.tryAddQuestion();
    }
}
