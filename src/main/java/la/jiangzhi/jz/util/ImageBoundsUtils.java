/*
 * Reads a picture's size with a bounds-only decode and writes a smaller JPEG copy for upload.
 * compressImage and its aliases send the copy to the cache folder and fall back to the original
 * path on failure; writeScaledJpeg does the sampling, decoding and writing.
 */
package la.jiangzhi.jz.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.log.Log;

/**
 * Picture size and the smaller copy of a picture that is uploaded.
 */
public class ImageBoundsUtils {
    /**
     * Limit for the longer side after power-of-two sampling.
     */
    private static final int MAX_SIDE = 1280;

    /**
     * (0, 0, width, height) of the picture file; width and height are -1 when it is not a picture.
     */
    public static Rect getBounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read: decodeFile returns no bitmap, and just outWidth and outHeight
        // are filled in.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new Rect(0, 0, options.outWidth, options.outHeight);
    }

    /**
     * Writes the picture, its longer side at most 1280 pixels, as a JPEG into the cache folder and
     * returns that file's path. A file that is not a picture, or a failed write, gives the path
     * unchanged.
     */
    public static String compressImage(String path) {
        String copy = writeScaledJpeg(path,
                new File(App.getApp().getCacheDir(), "upload_" + System.currentTimeMillis() + ".jpg"));
        return copy == null ? path : copy;
    }

    /**
     * Writes the picture, scaled down by powers of two until its longer side is at most 1280
     * pixels, as a JPEG at quality 80 into target and returns target's path; null when the file is
     * not a picture or the write fails.
     */
    public static String writeScaledJpeg(String path, File target) {
        Rect bounds = getBounds(path);
        int sampleSize = 1;
        // Worked case: for 4000x3000, 4000 > 1280 and 2000 > 1280, then 1000 fits, so the sample
        // size is 4 and the decode is about 1000x750. A non-picture reports -1, so the loop ends
        // at 1.
        while (Math.max(bounds.right, bounds.bottom) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The decoder downsamples by this factor while reading, so the full-size bitmap is never
        // held in memory.
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // The decoder returns null for a file that is not a picture or that it cannot read.
        if (bitmap == null) {
            return null;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(target);
            // Quality 80 on the 0 to 100 JPEG scale.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return target.getAbsolutePath();
        } catch (IOException e) {
            Log.w("ImageBoundsUtils", e);
            return null;
        } finally {
            // Runs on both the success and the failure path, releasing the bitmap's pixels once
            // the file is written or the write has failed.
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Forwards to compressImage, so it also returns the path of a scaled copy, or the path it was
     * given when that fails.
     */
    public static String resolvePath(String path) {
        return compressImage(path);
    }

    public static String getLocalPath(String path) {
        return compressImage(path);
    }
}
