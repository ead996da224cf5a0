/*
 * Builds a time-stamped JPEG path under the public DCIM/Camera folder for a new camera shot,
 * creating the folder when needed.
 */
package la.jiangzhi.jz.codec;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtils {
    /**
     * A new file path in the camera folder for a photo about to be taken, named after the current
     * time. Returns null when there is no external storage or the folder cannot be made.
     */
    public static String createCameraPicPath() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        // mkdirs is tried only when the folder is missing; if it fails the result is null rather
        // than a path into a folder that does not exist.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // Locale.US keeps the digits ASCII whatever the device language; names have one-second
        // resolution, so two calls within one second return the same path.
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
        return new File(dir, name).getPath();
    }
}
