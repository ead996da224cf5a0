/*
 * Feeds an album list to a ListView through the platform's activity_list_item row. The row's icon
 * becomes a 64 dp square cover and its text shows the name and picture count. The activity adds or
 * clears albums, and each change calls notifyDataSetChanged so the list redraws. Covers are loaded
 * from local files by the shared ImageLoader.
 */
package la.jiangzhi.jz.ui.pick;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import la.jiangzhi.jz.ui.utils.ImageOptions;

/**
 * Album rows: the newest picture, then the album name with its picture count.
 */
class AlbumAdapter extends BaseAdapter {
    /**
     * Used as the context for inflating rows, converting dp to pixels and reading the album name
     * string.
     */
    private final ImageAlbumActivity activity;
    /**
     * Row order; getView and getAlbum use the position as a direct index into this list.
     */
    private final List<AlbumInfo> albums = new ArrayList<AlbumInfo>();

    AlbumAdapter(ImageAlbumActivity activity) {
        this.activity = activity;
    }

    /**
     * A null list adds nothing.
     */
    void addAlbums(List<AlbumInfo> list) {
        if (list != null) {
            albums.addAll(list);
            notifyDataSetChanged();
        }
    }

    void clearAlbums() {
        albums.clear();
        notifyDataSetChanged();
    }

    AlbumInfo getAlbum(int position) {
        return albums.get(position);
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Object getItem(int position) {
        return getAlbum(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay with an album across clearAlbums and
        // addAlbums.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(android.R.layout.activity_list_item, parent, false);
            // 64 dp in pixels, e.g. 128 px at density 2.0. It is applied only when a row is first
            // inflated, because recycled rows keep their layout params.
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64,
                    activity.getResources().getDisplayMetrics());
            ImageView coverView = (ImageView) convertView.findViewById(android.R.id.icon);
            coverView.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        AlbumInfo album = albums.get(position);
        ImageView coverView = (ImageView) convertView.findViewById(android.R.id.icon);
        // The else branch matters for recycled rows: without it, a row reused from an album with a
        // cover would keep that old picture.
        if (album.coverPath != null) {
            ImageLoader.getInstance().displayImage("file://" + album.coverPath, coverView,
                    ImageOptions.imageOptions());
        } else {
            coverView.setImageDrawable(null);
        }
        TextView nameView = (TextView) convertView.findViewById(android.R.id.text1);
        // The count sits in full-width parentheses, e.g. an album of 12 pictures ends in （12）.
        nameView.setText(album.getName(activity) + "（" + album.count + "）");
        return convertView;
    }
}
