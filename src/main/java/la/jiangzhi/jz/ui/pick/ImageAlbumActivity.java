/*
 * Lists photo albums and starts image picking. On first creation it opens PickImageActivity for
 * the all-photos album straight away, and tapping a row opens the picker for that album. Albums
 * kept in PhotoStore show at once, then an AlbumLoader rescans, refreshes the list and stores the
 * result back in PhotoStore. A successful pick is passed on to this activity's caller as its own
 * result.
 */
package la.jiangzhi.jz.ui.pick;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

import la.jiangzhi.jz.R;
import la.jiangzhi.jz.util.StringUtils;
import la.jiangzhi.jz.ui.BaseActivity;

public class ImageAlbumActivity extends BaseActivity
        implements LoaderManager.LoaderCallbacks<List<AlbumInfo>>, View.OnClickListener,
        AdapterView.OnItemClickListener {

    public static final int REQUEST_PICK_PHOTO = 8001;

    private ListView listView;
    private AlbumAdapter albumAdapter;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PickImageActivity sets result code 1 from its non-OK click path. Any other code, such as
        // RESULT_CANCELED from a back press, leaves the album list open.
        if (requestCode == REQUEST_PICK_PHOTO) {
            if (resultCode == RESULT_OK) {
                // The picker's KEY_PICK_RESULT extra is forwarded unchanged in this activity's own
                // result.
                setResult(RESULT_OK, data);
                finish();
            } else if (resultCode == 1) {
                // The picker was cancelled, so the album list closes as well
                finish();
            }
        }
    }

    @Override
    public void onClick(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        listView = (ListView) findViewById(R.id.listview);
        albumAdapter = new AlbumAdapter(this);
        listView.setAdapter(albumAdapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        setTitleText(R.string.album_all);
        setRightTextBtn(R.string.cancel, this);
        // Fills the list from the albums PhotoStore kept from an earlier load, so rows appear
        // before the scan ends.
        albumAdapter.addAlbums(PhotoStore.getAlbums());
        getSupportLoaderManager().initLoader(0, null, this);
        // restartLoader drops any data the loader already holds, so every creation starts a fresh
        // album scan that replaces the cached rows.
        getSupportLoaderManager().restartLoader(0, null, this);
        // Skipped on recreation, so a second picker is not stacked on the one opened earlier.
        if (savedInstanceState == null) {
            AlbumInfo albumInfo = new AlbumInfo();
            albumInfo.name = getString(R.string.album_all);
            Intent intent = new Intent(ImageAlbumActivity.this, PickImageActivity.class);
            // Pick mode and photo count are copied from this activity's own intent, defaulting to
            // single mode and 0.
            intent.putExtra(PickImageActivity.KEY_PICK_MODE,
                    getIntent().getIntExtra(PickImageActivity.KEY_PICK_MODE, PickImageActivity.PICK_MODE_SINGLE));
            intent.putExtra(PickImageActivity.KEY_ALBUM_NAME, albumInfo.name);
            intent.putExtra(PickImageActivity.KEY_PHOTO_NUM, getIntent().getIntExtra(PickImageActivity.KEY_PHOTO_NUM, 0));
            startActivityForResult(intent, REQUEST_PICK_PHOTO);
        }
    }

    @Override
    public Loader<List<AlbumInfo>> onCreateLoader(int i, Bundle bundle) {
        return new AlbumLoader(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position >= 0 && position < albumAdapter.getCount()) {
            AlbumInfo albumInfo = albumAdapter.getAlbum(position);
            Intent intent = new Intent(ImageAlbumActivity.this, PickImageActivity.class);
            intent.putExtra(PickImageActivity.KEY_PICK_MODE,
                    getIntent().getIntExtra(PickImageActivity.KEY_PICK_MODE, PickImageActivity.PICK_MODE_SINGLE));
            intent.putExtra(PickImageActivity.KEY_ALBUM_NAME, albumInfo.getName(this));
            // Only an album with a non-empty id sends a one-element KEY_ALBUM_IDS list. Without
            // one, the picker's cache key rests on the album name alone.
            if (!StringUtils.isEmpty(albumInfo.albumId)) {
                ArrayList<String> albumIds = new ArrayList<String>();
                albumIds.add(albumInfo.albumId);
                intent.putExtra(PickImageActivity.KEY_ALBUM_IDS, albumIds);
            }
            intent.putExtra(PickImageActivity.KEY_PHOTO_NUM, getIntent().getIntExtra(PickImageActivity.KEY_PHOTO_NUM, 0));
            startActivityForResult(intent, REQUEST_PICK_PHOTO);
        }
    }

    @Override
    public void onLoadFinished(Loader<List<AlbumInfo>> loader, List<AlbumInfo> albumInfos) {
        // Clearing first makes each load replace the rows rather than append to them. Storing the
        // list lets the next opening show it early.
        albumAdapter.clearAlbums();
        albumAdapter.addAlbums(albumInfos);
        PhotoStore.setAlbums(albumInfos);
    }

    @Override
    public void onLoaderReset(Loader<List<AlbumInfo>> listLoader) {
        albumAdapter.clearAlbums();
    }

    @Override
    protected void onResume() {
        // Redraws the rows each time the activity returns to the front, such as after the picker
        // closes.
        albumAdapter.notifyDataSetChanged();
        super.onResume();
    }
}
