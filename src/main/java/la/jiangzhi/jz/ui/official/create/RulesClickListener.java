/*
 * Opens CommWebActivity on a fixed rules page, with the screen name taken from the create-topic
 * string.
 */
package la.jiangzhi.jz.ui.official.create;

import android.content.Intent;
import android.view.View;

import la.jiangzhi.jz.R;
import la.jiangzhi.jz.ui.web.CommWebActivity;

/**
 * Opens the page with the rules for new topics.
 */
class RulesClickListener implements View.OnClickListener {
    final ApplyNewTopicActivity activity;

    RulesClickListener(ApplyNewTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, CommWebActivity.class);
        // The extras use CommWebActivity's own keys: SYS_MSG_URI for the page and SYS_MSG_NAME for
        // the title.
        intent.putExtra(CommWebActivity.SYS_MSG_URI, "http://static.example/topic_rules.html");
        intent.putExtra(CommWebActivity.SYS_MSG_NAME, activity.getString(R.string.apply_create_new_topic));
        activity.startActivity(intent);
    }
}
