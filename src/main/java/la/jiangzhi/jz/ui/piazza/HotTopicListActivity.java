/*
 * Shows the hot-topic list in ranking mode, using the shared topic source and loader under the
 * type name "hottopic". While the activity exists, it listens for event type 5 from the app's
 * event notify center. On that event it schedules a reload from the first page 100 ms later
 * through RefreshRunnable.
 */
package la.jiangzhi.jz.ui.piazza;

import android.content.Intent;
import android.os.Bundle;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.R;
import la.jiangzhi.jz.data.entity.TopicEntity;
import event.EventListener;
import la.jiangzhi.jz.loader.DataLoaders;
import la.jiangzhi.jz.loader.DataSource;
import la.jiangzhi.jz.loader.DataSources;

public class HotTopicListActivity extends TopicListActivity implements EventListener {

    @Override
    protected int getTitleResId() {
        return R.string.hot_topic_name;
    }

    @Override
    protected String getTopicType() {
        return "hottopic";
    }

    @Override
    protected DataSource<TopicEntity> getPrimarySource() {
        return DataSources.topicSource();
    }

    @Override
    protected DataSource<TopicEntity> getSecondarySource() {
        return DataLoaders.topicLoader();
    }

    @Override
    protected boolean isRankingMode() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle saved) {
        super.onCreate(saved);

        // Registered here and removed in onDestroy, so the activity receives events only while it
        // exists.
        App.getApp().getEventNotifyCenter().addListener(5, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.getApp().getEventNotifyCenter().removeListener(5, this);
    }

    @Override
    public void onEvent(int typeEvent, Object result) {
        if (typeEvent == 5) {
            // The reload goes through the activity's handler after 100 ms instead of running
            // inside the event callback; loadTopics(true) restarts at page 1.
            getHandler().postDelayed(new RefreshRunnable(this), 100);
        }
    }
}
