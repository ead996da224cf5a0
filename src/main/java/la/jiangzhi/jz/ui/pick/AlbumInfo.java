/*
 * Plain data holder that AlbumLoader fills in and AlbumAdapter reads for its rows.
 */
package la.jiangzhi.jz.ui.pick;

import android.content.Context;

import la.jiangzhi.jz.R;

/**
 * One photo album (a MediaStore bucket). The "all pictures" album has no albumId.
 */
class AlbumInfo {
    String albumId;
    String name;
    /**
     * Path of the newest picture, shown beside the name.
     */
    String coverPath;
    /**
     * Pictures in the album, incremented once per MediaStore row.
     */
    int count;

    /**
     * A bucket without a display name shows as "all pictures".
     */
    String getName(Context context) {
        return name != null ? name : context.getString(R.string.album_all);
    }
}
