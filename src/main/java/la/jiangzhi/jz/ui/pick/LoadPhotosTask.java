/*
 * Reads the picker's albumIds, queries only the DATA column, and hands each PhotoItem to the
 * activity through sendMessage as soon as it is read. The full list is stored only after the
 * cursor is used up, so message 2 always comes after PhotoStore has been updated.
 */
package la.jiangzhi.jz.ui.pick;

import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the album's pictures from MediaStore, newest first, and sends each to the picker as
 * message 1, then message 2 when done. The list is kept in PhotoStore under the picker's cache
 * key. Without album ids every picture is read.
 */
class LoadPhotosTask implements Runnable {
    final PickImageActivity activity;

    LoadPhotosTask(PickImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String selection = null;
        String[] selectionArgs = null;
        if (activity.albumIds != null && activity.albumIds.size() > 0) {
            // Builds one placeholder per id, e.g. three ids give BUCKET_ID IN (?,?,?). The ids are
            // bound as arguments rather than spliced into the SQL.
            StringBuilder marks = new StringBuilder();
            for (int i = 0; i < activity.albumIds.size(); i++) {
                marks.append(i == 0 ? "?" : ",?");
            }
            selection = MediaStore.Images.Media.BUCKET_ID + " IN (" + marks + ")";
            selectionArgs = activity.albumIds.toArray(new String[activity.albumIds.size()]);
        }
        List<PhotoItem> photos = new ArrayList<PhotoItem>();
        Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media.DATA }, selection, selectionArgs,
                MediaStore.Images.Media.DATE_TAKEN + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    PhotoItem photo = new PhotoItem(cursor.getString(0));
                    photos.add(photo);
                    activity.sendMessage(1, photo);
                }
            } finally {
                cursor.close();
            }
        }
        // Stored even when the list is empty or the cursor was null, so a later lookup with this
        // key finds an empty list instead of null.
        PhotoStore.setPhotos(activity.getCacheKey(), photos);
        activity.sendMessage(2, null);
    }
}
