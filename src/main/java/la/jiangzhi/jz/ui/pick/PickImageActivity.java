/*
 * Shows one album's photos in a grid and returns the chosen paths to the activity that started it.
 * Settings come from the intent, or from saved state after recreation. Photos cached in PhotoStore
 * under getCacheKey show at once, and LoadPhotosTask runs on the app thread pool while
 * onHandleMessage appends incoming photos and hides the loading tip. Single mode returns on the
 * first tap; multi mode toggles selections up to a limit and returns them when the OK area is
 * tapped.
 */
package la.jiangzhi.jz.ui.pick;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.AppInterface;
import la.jiangzhi.jz.R;
import account.ConfigManager;
import la.jiangzhi.jz.ui.BaseActivity;

public class PickImageActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

	public static final String KEY_PICK_MODE = "pick_mode";
	public static final String KEY_PICK_RESULT = "pick_result";
	public static final String KEY_ALBUM_NAME = "album_name";
	public static final String KEY_PHOTO_NUM = "photo_num";
    public static final String KEY_ALBUM_IDS = "album_ids";
	public static final int PICK_MODE_SINGLE = 1;
	public static final int PICK_MODE_MULTI = 2;

	private int pickMode = PICK_MODE_SINGLE;

	private TextView photoNumText;
	private PhotoGridAdapter photoAdapter;
	private String albumName;
    ArrayList<String> albumIds;
    /**
     * Photos the caller already holds, counted against photoLimit together with the current
     * selection.
     */
    private int photoNum;

	private GridView gridView;
	private String cacheKey;

    private View okContainer;
    private int photoLimit;

	// Key built from the album name and ids, used to look up cached photos
	final String getCacheKey() {
		// The key is computed once and then kept, so later changes to albumName or albumIds do not
		// alter it. Example: name "a" with ids "1" and "2" builds "a12", and the key is that
		// string's hashCode written in decimal.
		if (this.cacheKey != null) {
			return this.cacheKey;
        } else {
            String cacheKey = "";
			if (albumName != null) {
				cacheKey += albumName;
			}
            if (albumIds != null && albumIds.size() > 0) {
                for (int i = 0; i < albumIds.size(); i++) {
                    cacheKey += albumIds.get(i);
                }
            }
            this.cacheKey = String.valueOf(cacheKey.hashCode());
			return this.cacheKey;
		}
	}

	private void loadPhotos() {
		App.getApp().getThreadPoolExecutor().execute(new LoadPhotosTask(this));
	}

	@Override
	protected void onHandleMessage(Message msg) {
		// Message 1 carries one PhotoItem to append and redraw. Message 2 hides the loading tip
		// shown in onCreate.
		switch (msg.what) {
		case 1: {
			PhotoItem photoItem = (PhotoItem) msg.obj;
			if (photoItem != null) {
				photoAdapter.addPhoto(photoItem);
				photoAdapter.notifyDataSetChanged();
			}
			break;
		}
		case 2: {
			getProgressTip().hide();
			break;
		}
		}
	}

	@Override
	public void onClick(View view) {
        // The OK area returns an ArrayList of selected paths. Any other clicked view, here the
        // cancel button added in multi mode, returns code 1, which ImageAlbumActivity treats as a
        // cancel.
        if (view.getId() == R.id.container_ok) {
            ArrayList<String> selectedPaths = photoAdapter.getSelectedPaths();
            Intent intent = new Intent();
            intent.putExtra(KEY_PICK_RESULT, selectedPaths);
            setResult(RESULT_OK, intent);
            finish();
        } else {
			setResult(1);
			finish();
        }
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved state wins over the intent, so a recreated picker keeps its mode, album and count.
		if (savedInstanceState != null) {
			pickMode = savedInstanceState.getInt(KEY_PICK_MODE);
			albumName = savedInstanceState.getString(KEY_ALBUM_NAME);
			albumIds = savedInstanceState.getStringArrayList(KEY_ALBUM_IDS);
			photoNum = savedInstanceState.getInt(KEY_PHOTO_NUM);
        } else {
			pickMode = getIntent().getIntExtra(KEY_PICK_MODE,
					PICK_MODE_SINGLE);
            albumIds = getIntent().getStringArrayListExtra(KEY_ALBUM_IDS);
			albumName = getIntent().getStringExtra(KEY_ALBUM_NAME);
			photoNum = getIntent()
					.getIntExtra(KEY_PHOTO_NUM, 0);
		}
		setContentView(R.layout.activity_pick_image);
        photoNumText = (TextView)findViewById(R.id.tv_photo_num);
        okContainer = findViewById(R.id.container_ok);
        okContainer.setOnClickListener(this);
		gridView = (GridView) findViewById(R.id.gridView);
		photoAdapter = new PhotoGridAdapter(this, pickMode);
		gridView.setAdapter(photoAdapter);
		gridView.setOnItemClickListener(this);
		gridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), true, true));
		if (albumName != null) {
			setTitleText(albumName);
		}
		if (pickMode == PICK_MODE_MULTI) {
			setRightTextBtn(R.string.cancel, this);
		}
        int maxPhotoNum = ((ConfigManager)((AppInterface)App.getApp().getAppInterface()).getComponent("config")).getPhotoLimit();
        // A non-positive configured limit falls back to 10 photos.
        if (maxPhotoNum <= 0) maxPhotoNum = 10;
        photoLimit = maxPhotoNum;

		List<PhotoItem> photoList = PhotoStore.getPhotos(getCacheKey());
        // Cached photos fill the grid at once; the loading tip shows only when there is no cache.
        // A fresh load starts either way.
        if (photoList != null) {
            photoAdapter.addPhotos(photoList);
        } else {
            getProgressTip().show(getString(R.string.progress_loading));
        }
        loadPhotos();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		if (position >= 0 && position < photoAdapter.getCount()) {
			PhotoItem photoItem = photoAdapter.getPhoto(position);
			if (pickMode == PICK_MODE_SINGLE) {
				Intent intent = new Intent();
				// Single mode returns one path String under KEY_PICK_RESULT, while multi mode
				// returns an ArrayList under the same key, so callers must read it by mode.
				intent.putExtra(KEY_PICK_RESULT, photoItem.path);
				setResult(RESULT_OK, intent);
				finish();
			} else if (pickMode == PICK_MODE_MULTI) {
				if (!photoAdapter.isSelected(position)) {
					// The limit is checked only when adding; deselecting always works. Example:
					// photoNum 3, limit 10 and 7 selected gives 3 + 7 = 10, so another pick shows
					// the toast and is refused.
					if (photoNum + photoAdapter.getSelectedCount() >= photoLimit) {
						getToastTip().show(getString(R.string.photo_limit_tip, photoLimit));
						return;
					}
				}
				int num = photoAdapter.toggleSelection(position, view);
				photoAdapter.notifyDataSetChanged();
				photoNumText.setText(String.valueOf(num));
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt(KEY_PICK_MODE, pickMode);
		outState.putString(KEY_ALBUM_NAME, albumName);
        outState.putInt(KEY_PHOTO_NUM, photoNum);
        // albumIds is written only when present. On restore, the missing key reads back as null,
        // matching an intent without ids.
        if (albumIds != null) {
            outState.putStringArrayList(KEY_ALBUM_IDS, albumIds);
        }
		super.onSaveInstanceState(outState);
	}
}
