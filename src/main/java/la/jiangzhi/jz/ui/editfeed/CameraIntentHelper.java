/*
 * Builds the camera capture intent that writes the photo to a given Uri, and asks the media
 * scanner to index new picture files.
 */
package la.jiangzhi.jz.ui.editfeed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import la.jiangzhi.jz.App;

class CameraIntentHelper {
    /**
     * Returns null when no camera app can take the picture.
     */
    static Intent createCaptureIntent(Uri output) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Checking resolveActivity first keeps startActivity from throwing when no camera app is
        // installed. Callers must handle the null.
        if (intent.resolveActivity(App.getApp().getPackageManager()) == null) {
            return null;
        }
        // EXTRA_OUTPUT makes the camera write the full picture to output instead of returning a
        // thumbnail.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        return intent;
    }

    /**
     * Lets the gallery know about new picture files.
     */
    static void scanFiles(Context context, String[] paths) {
        MediaUtils.scanMediaFiles(context, paths);
    }
}
