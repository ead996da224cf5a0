/*
 * A pool job that checks the source image's size, writes a scaled JPEG into the cache folder
 * long_feed as name plus .jpg, and hands the new path, or null, to the callback. The callback runs
 * on the pool thread that ran this task.
 */
package la.jiangzhi.jz.codec;

import android.graphics.Rect;

import java.io.File;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.ui.editfeed.ImageProcessCallback;
import la.jiangzhi.jz.util.ImageBoundsUtils;

/**
 * Scales the image down by powers of two until its longer side is at most 1280 px and saves it
 * as JPEG at quality 80.
 */
class ImageCompressTask implements Runnable {
    final String srcPath;
    final String name;
    final ImageProcessCallback callback;

    ImageCompressTask(String srcPath, String name, ImageProcessCallback callback) {
        this.srcPath = srcPath;
        this.name = name;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onImageProcessed(compress());
    }

    private String compress() {
        Rect bounds = ImageBoundsUtils.getBounds(srcPath);
        // A width or height of 0 or less means the bounds could not be read, so the image counts
        // as unreadable and nothing is written.
        if (bounds.right <= 0 || bounds.bottom <= 0) {
            return null;
        }
        File dir = new File(App.getApp().getCacheDir(), "long_feed");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return ImageBoundsUtils.writeScaledJpeg(srcPath, new File(dir, name + ".jpg"));
    }
}
