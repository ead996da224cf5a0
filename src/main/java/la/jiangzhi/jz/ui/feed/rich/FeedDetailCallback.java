/*
 * Callback interface the adapter uses to hand taps on the reply row back to the screen.
 */
package la.jiangzhi.jz.ui.feed.rich;

/**
 * Told when the reply control under the feed is tapped.
 */
public interface FeedDetailCallback {
    void onReply();
}
