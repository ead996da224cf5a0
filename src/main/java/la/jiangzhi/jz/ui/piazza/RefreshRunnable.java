/*
 * Reloads the hot-topic list from its first page; HotTopicListActivity posts it when event 5
 * arrives.
 */
package la.jiangzhi.jz.ui.piazza;

class RefreshRunnable implements Runnable {
    final HotTopicListActivity activity;

    RefreshRunnable(HotTopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadTopics(true);
    }
}
