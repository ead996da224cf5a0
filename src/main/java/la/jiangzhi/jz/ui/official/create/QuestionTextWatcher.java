/*
 * Watches the question field of AddInfoForApplyTopicActivity and updates its add button after
 * every edit.
 */
package la.jiangzhi.jz.ui.official.create;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The add button is enabled only while the question field holds non-blank text.
 */
class QuestionTextWatcher implements TextWatcher {
    final AddInfoForApplyTopicActivity activity;

    QuestionTextWatcher(AddInfoForApplyTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // trim makes text made only of spaces count as empty, so "  " leaves the button disabled.
        activity.addQuestionButton.setEnabled(s.toString().trim().length() > 0);
    }
}
