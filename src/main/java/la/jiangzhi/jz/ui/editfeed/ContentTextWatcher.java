/*
 * Keeps the activity's trimmed text, the remaining-characters counter and the send button in step
 * with the text box after each edit; the other two callbacks do nothing.
 */
package la.jiangzhi.jz.ui.editfeed;

import android.text.Editable;
import android.text.TextWatcher;

class ContentTextWatcher implements TextWatcher {

  final EditFeedActivity activity;

  ContentTextWatcher(EditFeedActivity activity) {
    this.activity = activity;
  }

  @Override
  public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

  }

  @Override
  public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

  }

  @Override
  public void afterTextChanged(Editable editable) {
    activity.content = activity.contentEdit.getText().toString();
    if (activity.content != null) {
      activity.content = activity.content.trim();
    }
    // The count uses the trimmed text, so with maxLength 200 and input "  hi " the label reads
    // 198/200.
    int length = activity.content.length();
    activity.lengthView.setText((activity.maxLength - length) + "/" + activity.maxLength);
    activity.updateSendButton();
  }

}
