package la.jiangzhi.jz.codec;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.log.Log;
import la.jiangzhi.jz.ui.editfeed.ImageProcessCallback;

/**
 * Scales the image down by powers of two until its longer side is at most 1280 px and saves it
 * as JPEG at quality 80.
 */
class ImageCompressTask implements Runnable {
    private static final int MAX_SIDE = 1280;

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
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return null;
        }
        File dir = new File(App.getApp().getCacheDir(), "long_feed");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File out = new File(dir, name + ".jpg");
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
            return out.getPath();
        } catch (IOException e) {
            Log.e("ImageCompressor", "compress " + srcPath, e);
            return null;
        } finally {
            bitmap.recycle();
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    Log.e("ImageCompressor", "close " + out, e);
                }
            }
        }
    }
}
