/*
 * Entry point for image compression: it only queues an ImageCompressTask, so compress returns at
 * once and the result arrives later through the callback.
 */
package la.jiangzhi.jz.codec;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.ui.editfeed.ImageProcessCallback;

public class ImageCompressor {
    /**
     * Compresses srcPath on the app thread pool into a JPEG in the cache folder named
     * name + ".jpg". The callback gets the new path, or null when the image cannot be read or
     * written.
     */
    public static void compress(String srcPath, String name, ImageProcessCallback callback) {
        App.getApp().getThreadPoolExecutor().execute(new ImageCompressTask(srcPath, name, callback));
    }
}
