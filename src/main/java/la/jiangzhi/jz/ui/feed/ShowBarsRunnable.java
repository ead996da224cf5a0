/*
 * Posted from FeedPicDisplayActivity's setup; when run, it marks the bars hidden and animates them
 * out.
 */
package la.jiangzhi.jz.ui.feed;

class ShowBarsRunnable implements Runnable {
    final FeedPicDisplayActivity activity;

    ShowBarsRunnable(FeedPicDisplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.barsHidden = true;
        activity.animateBars(true);
    }
}
