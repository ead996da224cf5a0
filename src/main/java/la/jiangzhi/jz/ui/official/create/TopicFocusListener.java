/*
 * Focus handler for the topic field of ApplyNewTopicActivity.
 */
package la.jiangzhi.jz.ui.official.create;

import android.view.View;

/**
 * Rechecks the form when the topic field loses focus.
 */
class TopicFocusListener implements View.OnFocusChangeListener {
    final ApplyNewTopicActivity activity;

    TopicFocusListener(ApplyNewTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus changes nothing; only leaving the field rechecks the whole form through
        // isInputValid.
        if (!hasFocus) {
            activity.submitButton.setEnabled(activity.isInputValid());
        }
    }
}
