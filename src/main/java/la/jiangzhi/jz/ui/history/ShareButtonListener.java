/*
 * Click listener that forwards a share button tap to the activity's shareTopicToMYYZ method.
 */
package la.jiangzhi.jz.ui.history;

import android.view.View;

class ShareButtonListener implements View.OnClickListener {

    final TopicMRYZActivity activity;

    ShareButtonListener(TopicMRYZActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.shareTopicToMYYZ();
    }
}
