/*
 * Receives the album-copy result for saveImage; runOnUiThread ensures PicSavedTip shows it on the
 * UI thread whichever thread calls onResult.
 */
package la.jiangzhi.jz.ui.feed2;

import la.jiangzhi.jz.task.TaskCallback;
import la.jiangzhi.jz.task.TaskFuture;

class ImageResultCallback implements TaskCallback<String> {
    final FeedOpDialog owner;

    ImageResultCallback(FeedOpDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(TaskFuture<String> future) {
        owner.activity.runOnUiThread(new PicSavedTip(this, future));
    }
}
