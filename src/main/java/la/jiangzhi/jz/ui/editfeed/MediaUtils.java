/*
 * Builds the gallery-pick and camera-capture intents for the picture menu, turns an image Uri
 * returned by the gallery into a file path, and asks the media scanner to index new files.
 */
package la.jiangzhi.jz.ui.editfeed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import la.jiangzhi.jz.App;

public class MediaUtils {

  public static Intent createPickIntent() {
    return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
  }

  /**
   * Returns null when the device reports no camera, and callers must check for it; the camera
   * writes its photo to the given uri.
   */
  public static Intent createCaptureIntent(Uri uri) {
    if (!hasCamera()) {
      return null;
    }

    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
    // A quality extra of 1 asks for high quality.
    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

    return intent;
  }

  /**
   * 根据Uri获取路径
   */
  public static String getPathFromUri(Activity activity, Uri uri) {
    String picPath = null;
    if (uri != null) {
      // Only the scheme is tested in lowercase; paths keep their case.
      String url = uri.toString();
      String scheme = url.toLowerCase();
      if (scheme.startsWith("content://") || scheme.startsWith("file://")) {
        if (scheme.startsWith("file://")) {
          picPath = url.substring(new String("file://").length(), url.length());
        } else {
          String[] projection = {MediaStore.Images.Media.DATA};
          // Get the cursor
          Cursor cursor = activity.managedQuery(uri, projection, null, null, null);
          if (cursor != null) {
            // Throws IllegalArgumentException when the provider has no DATA column.
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            if (cursor.moveToFirst()) {
              // Get the path of the image from the cursor
              picPath = cursor.getString(column_index);
            }
          }
        }
      } else {
        // Any other scheme, or none, is returned as the string.
        picPath = url;
      }
    }

    return picPath;
  }

  public static void scanMediaFiles(Context context, String[] paths) {
    // No MIME types and no callback are given, so the scan runs without notice of its result.
    MediaScannerConnection.scanFile(context, paths, null, null);
  }

  private static boolean hasCamera() {
    return App.getApp().getPackageManager().hasSystemFeature("android.hardware.camera");
  }

}
