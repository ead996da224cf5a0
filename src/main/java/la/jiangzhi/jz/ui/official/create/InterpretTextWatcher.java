/*
 * Watches the interpretation field of ApplyNewTopicActivity; only afterTextChanged does any work.
 */
package la.jiangzhi.jz.ui.official.create;

import android.text.Editable;
import android.text.TextWatcher;

import la.jiangzhi.jz.R;

/**
 * Keeps the typed-length counter and the submit button in step with the interpretation.
 */
class InterpretTextWatcher implements TextWatcher {
    final ApplyNewTopicActivity activity;

    InterpretTextWatcher(ApplyNewTopicActivity activity) {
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
        // The format string gets the current length, so with 12 characters typed it is filled in
        // with 12.
        activity.interpretCountText.setText(String.format(
                activity.getString(R.string.apply_interpret_count), s.length()));
        // The activity judges validity over the whole form, not only this field.
        activity.submitButton.setEnabled(activity.isInputValid());
    }
}
