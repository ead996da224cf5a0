/*
 * Backs the picker's GridView. Photos arrive one at a time through addPhoto or in batches through
 * addPhotos. The activity toggles selection on each tap, and getView sizes every cell to the
 * grid's column width. The path set guards against duplicates while the list holds display order.
 * Selection is tracked by path, not position, so it still holds when rows are recycled.
 */
package la.jiangzhi.jz.ui.pick;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import la.jiangzhi.jz.R;
import la.jiangzhi.jz.ui.utils.ImageOptions;

/**
 * Square picture cells. A picture already in the grid is not added again, so the cached list and
 * a fresh load can both be added. In multi mode a selected cell gets a frame in the title bar
 * colour; selections are kept in the order they were made.
 */
class PhotoGridAdapter extends BaseAdapter {
    private final PickImageActivity activity;
    /**
     * Compared with PICK_MODE_MULTI in getView; in any other mode the selection frame is never
     * drawn.
     */
    private final int pickMode;
    private final List<PhotoItem> photos = new ArrayList<PhotoItem>();
    /**
     * Holds the same paths as photos, so the duplicate check in addPhoto costs constant time.
     */
    private final Set<String> paths = new HashSet<String>();
    /**
     * A list rather than a set, so getSelectedPaths returns paths in tap order. As a result,
     * contains and remove take time linear in the number of selections.
     */
    private final ArrayList<String> selectedPaths = new ArrayList<String>();

    PhotoGridAdapter(PickImageActivity activity, int pickMode) {
        this.activity = activity;
        this.pickMode = pickMode;
    }

    /**
     * Does not call notifyDataSetChanged. The grid refreshes only when that is called, as
     * addPhotos does after its loop.
     */
    void addPhoto(PhotoItem photo) {
        if (paths.add(photo.path)) {
            photos.add(photo);
        }
    }

    void addPhotos(List<PhotoItem> list) {
        for (PhotoItem photo : list) {
            addPhoto(photo);
        }
        notifyDataSetChanged();
    }

    PhotoItem getPhoto(int position) {
        return photos.get(position);
    }

    boolean isSelected(int position) {
        return selectedPaths.contains(photos.get(position).path);
    }

    int getSelectedCount() {
        return selectedPaths.size();
    }

    ArrayList<String> getSelectedPaths() {
        // Returns a copy, so callers can keep or change it without touching the adapter's
        // selection.
        return new ArrayList<String>(selectedPaths);
    }

    /**
     * Returns the number of selected pictures afterwards.
     */
    int toggleSelection(int position, View view) {
        String path = photos.get(position).path;
        // remove returns false when the path was not selected, and the call then adds it instead.
        // Tapping the same cell twice therefore leaves the count where it started.
        if (!selectedPaths.remove(path)) {
            selectedPaths.add(path);
        }
        markSelected(view, isSelected(position));
        return selectedPaths.size();
    }

    private void markSelected(View view, boolean selected) {
        // Colour 0 is fully transparent and clears the frame. Because of the 3 dp padding and
        // CENTER_CROP, the colour shows only as a border around the picture.
        view.setBackgroundColor(selected ? activity.getResources().getColor(R.color.titlebar_bg) : 0);
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object getItem(int position) {
        return getPhoto(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(activity);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                    activity.getResources().getDisplayMetrics());
            imageView.setPadding(padding, padding, padding, padding);
        }
        // The column width is 0 before the grid has measured, and the cell then falls back to
        // wrap_content. After measuring, every cell is square with a height equal to the column
        // width.
        int size = ((GridView) parent).getColumnWidth();
        imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                size > 0 ? size : AbsListView.LayoutParams.WRAP_CONTENT));
        // Runs for recycled cells too, so a cell reused from a selected picture loses its frame.
        markSelected(imageView, pickMode == PickImageActivity.PICK_MODE_MULTI && isSelected(position));
        ImageLoader.getInstance().displayImage("file://" + photos.get(position).path, imageView,
                ImageOptions.imageOptions());
        return imageView;
    }
}
