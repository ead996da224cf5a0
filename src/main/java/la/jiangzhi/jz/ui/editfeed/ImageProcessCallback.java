/*
 * Carries the index of a picked image through compression and reports the result to the editor as
 * a message.
 */
package la.jiangzhi.jz.ui.editfeed;

/**
 * Receives the compressed copy of the picked image at index, or null when compressing failed,
 * and hands it to the editor as message MSG_CHOOSE_PICTURE_SUCCESS.
 */
public class ImageProcessCallback {
    final EditLongFeedActivity activity;
    final int index;

    ImageProcessCallback(EditLongFeedActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    public void onImageProcessed(String path) {
        // The index goes in arg1 and the compressed path, possibly null, as the message object, so
        // the handler knows which item to update.
        activity.sendMessage(EditLongFeedActivity.MSG_CHOOSE_PICTURE_SUCCESS, index, 0, path, 0L);
    }
}
