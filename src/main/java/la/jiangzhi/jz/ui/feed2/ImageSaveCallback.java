/*
 * Turns a finished image fetch into an album save. onComplete copies the fetched file through
 * ImageFileSaver and passes target on as the callback for that copy. No thumbnail is requested,
 * and cancel and failure do nothing.
 */
package la.jiangzhi.jz.ui.feed2;

import android.graphics.Bitmap;

import java.io.File;

import la.jiangzhi.jz.task.TaskCallback;

class ImageSaveCallback implements ImageShareCallback {
    final FeedOpDialog owner ;
    final TaskCallback target ;
    ImageSaveCallback(FeedOpDialog owner , TaskCallback target){
        this.owner = owner ;
        this.target = target ;
    }
    @Override
    public void onCancelled(String key) {
    }

    @Override
    public boolean isThumbRequired() {
        return false;
    }

    @Override
    public Bitmap decodeThumb(String key, Bitmap thumb) {
        return thumb;
    }

    @Override
    public void onComplete(String key, String filePath, Bitmap thumb) {
        // The copy's result, the saved path, goes to target, not to this class.
        ImageFileSaver.copyToAlbum(owner.activity , new File(filePath) , target);
    }

    @Override
    public void onFailed(String key) {
    }

}
