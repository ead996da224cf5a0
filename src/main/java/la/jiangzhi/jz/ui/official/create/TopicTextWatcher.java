/*
 * Watches a text field of ApplyNewTopicActivity and, after every edit, sets the submit button from
 * isInputValid.
 */
package la.jiangzhi.jz.ui.official.create;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The submit button is enabled only while both fields hold non-blank text.
 */
class TopicTextWatcher implements TextWatcher {
    final ApplyNewTopicActivity activity;

    TopicTextWatcher(ApplyNewTopicActivity activity) {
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
        // The check covers the whole form, so an edit in one field can turn submit on or off
        // depending on the state of the other field.
        activity.submitButton.setEnabled(activity.isInputValid());
    }
}
