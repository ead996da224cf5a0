/*
 * Builds the paths of the app's files: a root folder from the app's external files folder, with
 * the internal one as fallback; subfolders under it, made on demand, for downloads and camera
 * pictures; and a shared album folder under the public Pictures directory. Each call works the
 * path out anew from App.getApp(), so nothing is cached and the App must exist before any of these
 * is called.
 */
package la.jiangzhi.jz.util;

import android.os.Environment;

import java.io.File;

import la.jiangzhi.jz.App;

/**
 * Where the app keeps its files: under the app's external files folder, or its internal files
 * folder when there is no external storage.
 */
public class ImageFileUtils {

    public static String getAppRoot() {
        App app = App.getApp();
        // getExternalFilesDir returns null when shared storage is not available, and only then is
        // the internal folder used.
        File dir = app.getExternalFilesDir(null);
        if (dir == null) {
            dir = app.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    private static File getSubDir(String name) {
        File dir = new File(getAppRoot(), name);
        // The result of mkdirs is not checked; it is false when the folder already exists, and the
        // path is returned either way.
        dir.mkdirs();
        return dir;
    }

    /**
     * A logback configuration that, in debug builds, replaces the one in the assets.
     */
    public static File getLogFile() {
        return new File(getAppRoot(), "logback_config.xml");
    }

    /**
     * Where the new version's package is downloaded to.
     */
    public static String getDownloadPath() {
        return new File(getSubDir("download"), "jiangzhi.apk").getAbsolutePath();
    }

    /**
     * A new file path for a camera picture; null without external storage, where the camera could
     * not write it.
     */
    public static String createImagePath() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        // The name carries the current milliseconds, as IMG_<millis>.jpg, so two calls within the
        // same millisecond give the same path.
        return new File(getSubDir("image"), "IMG_" + System.currentTimeMillis() + getSuffix()).getAbsolutePath();
    }

    /**
     * The album folder that saved pictures are copied into.
     */
    public static File getDir() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "jiangzhi");
        dir.mkdirs();
        return dir;
    }

    public static String getSuffix() {
        return ".jpg";
    }
}
