/*
 * Runs on the app thread pool when a callback needs a thumbnail, so the decode stays off the UI
 * thread, then posts the result back through the popup's handler.
 */
package la.jiangzhi.jz.ui.feed2;

import android.graphics.Bitmap;

import java.io.File;

class SaveBitmapTask implements Runnable {
    final SavePicDialog owner;
    final File file;
    final Bitmap bitmap;
    final String imageUrl;

    SaveBitmapTask(SavePicDialog owner, File file, Bitmap bitmap, String imageUrl) {
        this.owner = owner;
        this.file = file;
        this.bitmap = bitmap;
        this.imageUrl = imageUrl;
    }

    @Override
    public void run() {
        // decodeThumb receives the cached file path, not the download URL; the original URL stays
        // in imageUrl for saveAndNotify.
        Bitmap decodeBitmap = owner.callback.decodeThumb(file.getAbsolutePath(), bitmap);
        owner.getHandler().post(new PostSaveResultTask(this, decodeBitmap));
    }
}
