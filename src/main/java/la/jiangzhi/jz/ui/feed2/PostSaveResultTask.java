/*
 * Carries the thumbnail decoded by SaveBitmapTask back onto the popup's handler and finishes the
 * save there through saveAndNotify, using the task's original URL and file path.
 */
package la.jiangzhi.jz.ui.feed2;

import android.graphics.Bitmap;

class PostSaveResultTask implements Runnable {
    final SaveBitmapTask task;
    final Bitmap bitmap;

    PostSaveResultTask(SaveBitmapTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        task.owner.saveAndNotify(task.imageUrl, task.file.getAbsolutePath(), bitmap);
    }
}
