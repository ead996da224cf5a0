/*
 * Click handler that opens a topic through TopicLoader and shows the activity's progress tip while
 * the topic loads.
 */
package la.jiangzhi.jz.ui.official.create;

import android.view.View;

import la.jiangzhi.jz.ui.official.word.TopicLoader;

/**
 * Opens the topic that already exists under the applied name.
 */
class CreatedTopicClickListener implements View.OnClickListener {
    final AddInfoForApplyTopicActivity activity;

    CreatedTopicClickListener(AddInfoForApplyTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TopicLoader loader = new TopicLoader(activity, activity.getProgressTip());
        // applyResponse and its createdTopic must already be set whenever this view can be
        // clicked.
        loader.loadTopic(activity.applyResponse.createdTopic.id);
    }
}
