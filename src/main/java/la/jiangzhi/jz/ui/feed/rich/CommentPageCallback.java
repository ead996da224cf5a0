/*
 * Comment page load callback whose whole behaviour comes from FeedListCallback; the reset flag is
 * passed straight through to it.
 */
package la.jiangzhi.jz.ui.feed.rich;

import android.os.Handler;

import la.jiangzhi.jz.ui.feed.FeedListCallback;

/**
 * A page of comments arrives as message 2 after a reset and 1 otherwise, with hasMore in arg1. A
 * failed load posts 3 after a reset and 4 otherwise, with the error code in arg1.
 */
class CommentPageCallback extends FeedListCallback {

    CommentPageCallback(Handler handler, boolean reset) {
        super(handler, reset);
    }
}
