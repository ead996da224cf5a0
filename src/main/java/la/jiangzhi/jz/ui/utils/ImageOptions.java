/*
 * Provides shared image-loader display options. Each set is built on its first request and kept in
 * a static field for later calls. All five cache in memory and on disk. The two avatar sets show
 * the ic_head drawable for empty, failed and pending loads, while the other three decode to
 * RGB_565.
 */
package la.jiangzhi.jz.ui.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import la.jiangzhi.jz.R;

public class ImageOptions {
    private static DisplayImageOptions avatarOptions;
    private static DisplayImageOptions thumbnailOptions;
    private static DisplayImageOptions imageOptions;
    private static DisplayImageOptions feedImageOptions;
    private static DisplayImageOptions avatarLoadOptions;

    /**
     * The first call builds the avatar options; later calls return the same instance.
     */
    public static DisplayImageOptions avatarOptions() {
        if (avatarOptions == null) {
            avatarOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .showImageForEmptyUri(R.drawable.ic_head)
                    .showImageOnFail(R.drawable.ic_head)
                    .showImageOnLoading(R.drawable.ic_head)
                    .build();
        }
        return avatarOptions;
    }

    /**
     * Same settings as avatarOptions, but a separate instance, cached in the thumbnailOptions
     * field.
     */
    public static DisplayImageOptions avatarLoadOptions() {
        if (thumbnailOptions == null) {
            thumbnailOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .showImageForEmptyUri(R.drawable.ic_head)
                    .showImageOnFail(R.drawable.ic_head)
                    .showImageOnLoading(R.drawable.ic_head)
                    .build();
        }
        return thumbnailOptions;
    }

    /**
     * Cached in the avatarLoadOptions field. RGB_565 uses 2 bytes per pixel instead of 4, halving
     * bitmap memory for images without transparency.
     */
    public static DisplayImageOptions imageOptions() {
        if (avatarLoadOptions == null) {
            avatarLoadOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }
        return avatarLoadOptions;

    }

    /**
     * Same settings as imageOptions, cached in the imageOptions field; ReportActivity uses these
     * for the feed picture.
     */
    public static DisplayImageOptions feedImageOptions() {
        if (imageOptions == null) {
            imageOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }
        return imageOptions;
    }

    /**
     * The same RGB_565 settings again, held in the feedImageOptions field.
     */
    public static DisplayImageOptions thumbnailOptions() {
        if (feedImageOptions == null) {
            feedImageOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }
        return feedImageOptions;
    }
}
