/*
 * Runs one MediaStore query in the background each time the loader starts and folds its rows into
 * album entries. Each row carries a bucket id, a bucket name and a file path. Rows arrive
 * newest-taken first, so the first row seen for a bucket supplies its cover. The result always
 * begins with the combined album, even when the query returns no rows or a null cursor.
 */
package la.jiangzhi.jz.ui.pick;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.content.AsyncTaskLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import la.jiangzhi.jz.R;

/**
 * Reads the albums from MediaStore, newest picture first: the "all pictures" album, then one per
 * bucket in the order of its newest picture.
 */
class AlbumLoader extends AsyncTaskLoader<List<AlbumInfo>> {

    AlbumLoader(ImageAlbumActivity activity) {
        super(activity);
    }

    @Override
    protected void onStartLoading() {
        // Loads again on every start; no earlier result is handed back first.
        forceLoad();
    }

    @Override
    public List<AlbumInfo> loadInBackground() {
        Context context = getContext();
        AlbumInfo all = new AlbumInfo();
        // The combined album gets its name here, so getName never needs its fallback for it. Its
        // albumId stays null.
        all.name = context.getString(R.string.album_all);
        // A LinkedHashMap keeps buckets in the order their first row appears, which is the order
        // of their newest picture.
        LinkedHashMap<String, AlbumInfo> buckets = new LinkedHashMap<String, AlbumInfo>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                        MediaStore.Images.Media.DATA },
                null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String bucketId = cursor.getString(0);
                    String path = cursor.getString(2);
                    AlbumInfo album = buckets.get(bucketId);
                    if (album == null) {
                        album = new AlbumInfo();
                        album.albumId = bucketId;
                        album.name = cursor.getString(1);
                        album.coverPath = path;
                        buckets.put(bucketId, album);
                    }
                    album.count++;
                    // Only the very first row sets the combined cover, e.g. rows A1, B1, A2 give
                    // it A1's path and a count of 3.
                    if (all.coverPath == null) {
                        all.coverPath = path;
                    }
                    all.count++;
                }
            } finally {
                cursor.close();
            }
        }
        List<AlbumInfo> albums = new ArrayList<AlbumInfo>();
        albums.add(all);
        albums.addAll(buckets.values());
        return albums;
    }
}
