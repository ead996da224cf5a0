/*
 * Editor screen for composing a long feed post that mixes text and pictures, then publishing it.
 * Pictures from the album or camera are compressed one at a time, and each result inserts the
 * image at the saved item and cursor position before the next starts. requestPicToken fetches an
 * upload token, then each item in contentItems with no image path yet is uploaded in order through
 * Qiniu. The feed is posted only after the last item. Callbacks report back as messages to
 * onHandleMessage, which drives each next step.
 */
package la.jiangzhi.jz.ui.editfeed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.util.ArrayList;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.AppInterface;
import la.jiangzhi.jz.R;
import la.jiangzhi.jz.codec.FileUtils;
import la.jiangzhi.jz.codec.ImageCompressor;
import la.jiangzhi.jz.net.Command;
import la.jiangzhi.jz.protocol.feed.FeedPublishRequest;
import la.jiangzhi.jz.protocol.feed.FeedTypeRequest;
import account.CommandService;
import account.ConfigManager;
import la.jiangzhi.jz.log.Log;
import la.jiangzhi.jz.ui.BaseActivity;
import la.jiangzhi.jz.ui.common.AlertDialogBuilder;
import la.jiangzhi.jz.ui.pick.ImageAlbumActivity;
import la.jiangzhi.jz.ui.widget.OnRegionChangedListener;
import la.jiangzhi.jz.ui.widget.ResizeRelativeLayout;

public class EditLongFeedActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		ImageDeleteListener, SelectorChangeListener, OnRegionChangedListener {

	private static final String TAG = "EditLongFeedActivity";

	public static final String EDIT_FEED_DATA = "edit_feed_data";
	/**
	 * Extra keys; the same keys also name the values saved in onSaveInstanceState and read back in
	 * onCreate.
	 */
	public static final String INTENT_EXTRA_FEED_TYPE = "FEED_TYPE";
	public static final String INTENT_EXTRA_PARENT_ID = "PARENT_ID";
	public static final String INTENT_EXTRA_QUESTION = "QUESTION";
	public static final String INTENT_EXTRA_TOPIC_NAME = "TOPIC_NAME";

	/**
	 * Request codes told apart in onActivityResult.
	 */
	private static final int REQUEST_ADD_PICTURE = 1;
	private static final int REQUEST_TAKE_PICTURE = 2;

	/**
	 * Message codes handled in onHandleMessage; the values are all distinct, which the switch
	 * depends on.
	 */
	static final int MSG_CHOOSE_PICTURE_SUCCESS = 1;
	static final int MSG_UPLOAD_IMAGE_SUCCESS = 2;
	static final int MSG_PICTURE_SUCC = 23;
	static final int MSG_UPLOAD_PICTURE_SUCCESS = 21;
	static final int MSG_UPLOAD_PICTURE_FAIL = 22;
	private static final int MSG_UPLOAD_ERROR = 24;
	static final int MSG_UPLOAD_PIC_FAIL = 3;
	
	private ResizeRelativeLayout editLayout;
	private ListView contentList;
	private TextView topicView;
	private TextView addPictureButton;
	private TextView takePictureButton;

	/**
	 * Content item and cursor position where the next picture is inserted; -1 until set, and kept
	 * across recreation.
	 */
	private int itemIndex = -1;
	private int cursorIndex = -1;

	int parentId = 0;
	private int feedType = 0;
	private String topicName;
	private String question;

	LongFeedContentAdapter contentAdapter;
	ArrayList<LongFeedContentAdapter.ContentItem> contentItems;
	/**
	 * Items from the saved bundle; when present, initViews shows them instead of one new empty
	 * text item.
	 */
	private ArrayList<LongFeedContentAdapter.ContentItem> restoredContent;

	/**
	 * Where the camera writes its photo; saved in the bundle so the path is still known when the
	 * result arrives after recreation.
	 */
	private String cameraPicPath;
	/**
	 * Source paths being added; processPickedImage walks them by index, and msg.arg1 ties each
	 * compressed result back to its source.
	 */
	private ArrayList<String> pickedImagePaths;

	private FeedPublishRequest feedRequest;

	private int maxPhotoCount;

	/**
	 * Token for the current upload run; MSG_PICTURE_SUCC starts uploading with it, and it is set
	 * to null once every item is done.
	 */
	String uploadToken;
	
	@Override
	public void onRegionChanged(int l, int t, int r, int b) {
	}
	/**
	 * Leaves at once when there is no non-blank text and no image; otherwise asks before
	 * discarding the draft. onBackPressed applies the same test.
	 */
	protected void onTitleBackClick() {
		String text = contentAdapter.getContentText();
		if ((text == null || text.trim().isEmpty()) && contentAdapter.getImageItems().size() == 0) {
			closeActivity();
		} else {
			showQuitDialog();
		}
	}

	@Override
	protected void onHandleMessage(Message msg) {
		switch (msg.what) {
		// Upload failure: hide progress and re-enable the send button so the user can try again.
		case MSG_UPLOAD_PIC_FAIL:
			getProgressTip().dismiss();
			setRightTextBtnEnable(true);
			getToastTip().showTextRes(R.string.error_picture_upload_error);
			break;
		case MSG_UPLOAD_PICTURE_FAIL:
			getProgressTip().dismiss();
			setRightTextBtnEnable(true);
			// Specific server codes in arg1 pick their own toast; any other code falls back to the
			// general post error.
			switch (msg.arg1) {
			case 10013:
				getToastTip().showTextRes(R.string.error_user_cooped);
				break;
			case 20023:
				getToastTip().showTextRes(R.string.error_no_question);
				break;
			default:
				getToastTip().showTextRes(R.string.error_post_feed);
				break;
			}
			break;
		// Feed posted: close the editor.
		case MSG_UPLOAD_PICTURE_SUCCESS:
			getProgressTip().dismiss();
			finish();
			break;
		// Compression of pickedImagePaths at arg1 finished, with the compressed path in obj; a
		// null or blank path stops the chain with an error toast.
		case MSG_CHOOSE_PICTURE_SUCCESS: {
			Log.v(TAG, "data: " + msg.obj);
			if (msg.obj == null || ((String) msg.obj).trim().isEmpty()) {
				getProgressTip().dismiss();
				getToastTip().showTextRes(R.string.err_add_pic);
			} else {
				// The original path goes along with the compressed one. Then the next picture is
				// compressed, or progress is hidden after the last; with 3 picked, arg1 0 and 1
				// chain on and arg1 2 ends.
				String unCompressedData = pickedImagePaths.get(msg.arg1);
				addImage((String) msg.obj, unCompressedData);
				int nextIndex = msg.arg1 + 1;
				if (nextIndex < pickedImagePaths.size()) {
					processPickedImage(nextIndex);
				} else {
					getProgressTip().dismiss();
				}
			}
			break;
		}
		// Token ready: begin uploading from the first content item.
		case MSG_PICTURE_SUCC:
			uploadImageAt(uploadToken, 0);
			break;
		case MSG_UPLOAD_ERROR:
			getToastTip().showTextRes(R.string.error_picture_upload_error);
			break;
		// Item arg1 was uploaded to the URL in obj. Storing it in both the list and the adapter
		// lets a later pass skip it; the upload then moves on to arg1 + 1.
		case MSG_UPLOAD_IMAGE_SUCCESS: {
			Log.v(TAG, "data: " + msg.obj);
			int v = msg.arg1;
			String url = (String) msg.obj;
			LongFeedContentAdapter.ContentItem item = contentItems.get(v);
			item.setImagePath(url);
			contentItems.set(v, item);
			contentAdapter.replaceItem(item);
			uploadImageAt(uploadToken, v + 1);
			break;
		}
		default:
			break;
		}
	}
	
	/**
	 * The adapter returns the new item's position, or a negative value if the insert failed. On
	 * success the list scrolls there, and the next picture goes after it with cursor 0.
	 */
	private void addImage(String url, String unCompressedData) {
		int cursor = cursorIndex;
		int offset = contentAdapter.addImageContent(itemIndex, cursor, url, unCompressedData);
		// sofe hideSoftInputFromWindow
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
		if (offset >= 0) {
			contentList.setSelection(offset);
			itemIndex = offset;
			cursorIndex = 0;
		} else {
			Log.e(TAG, "addImage eroor");
		}
	}
	
	/**
	 * The first call opens the progress dialog and later calls update it, showing index + 1 of the
	 * total. Compression is asynchronous, and ImageProcessCallback carries the index back.
	 */
	private void processPickedImage(int index) {
		int picCount = pickedImagePaths.size();
		if (index == 0) {
			getProgressTip().show(getString(R.string.more_imgs_add, index + 1, picCount));
		} else {
			getProgressTip().update(getString(R.string.more_imgs_add, index + 1, picCount));
		}
		ImageProcessCallback callback = new ImageProcessCallback(this, index);
		ImageCompressor.compress(pickedImagePaths.get(index), String.valueOf(contentAdapter.getIdCounter()), callback);
	}
	
	/**
	 * The dialog cannot be cancelled, so the user must pick one of its two buttons; the actions
	 * live in QuitCancelListener and QuitConfirmListener.
	 */
	private boolean showQuitDialog() {
		new AlertDialogBuilder(this).setCancelable(false).setMessage(R.string.edit_long_feed_quit).setNegativeButton(R.string.edit_long_feed_quit_cancel, new QuitCancelListener(this))
				.setPositiveButton(R.string.edit_long_feed_quit_confirm, new QuitConfirmListener(this)).show();
		return true;
	}
	
	private void initViews() {
		setTitleText(R.string.edit_feed_anwser);
		topicView = (TextView) findViewById(R.id.feed_topic);
		// A non-empty question fills the header; otherwise the topic name is shown inside corner
		// brackets.
		if (question != null && question.length() > 0) {
			topicView.setText(question);
		} else {
			topicView.setText("「" + topicName + "」");
		}
		editLayout = (ResizeRelativeLayout) findViewById(R.id.edit_long_feed_layout);
		editLayout.setSizeChangedListener(this);
		addPictureButton = (TextView) findViewById(R.id.add_picture);
		addPictureButton.setOnClickListener(this);
		takePictureButton = (TextView) findViewById(R.id.take_picture);
		takePictureButton.setOnClickListener(this);
		contentList = (ListView) findViewById(R.id.long_feed_content);
		contentAdapter = new LongFeedContentAdapter(this);
		contentList.setAdapter(contentAdapter);
		contentList.setOnItemClickListener(this);
		contentList.setOnItemLongClickListener(this);
		// A fresh editor starts with one empty text item and inserts at item 0; a restored one
		// reuses the saved items and indexes.
		if (restoredContent == null) {
			contentAdapter.addEmptyTextItem();
			itemIndex = 0;
		} else {
			contentAdapter.setItems(restoredContent);
		}
		feedRequest = new FeedPublishRequest();
	}
	
	/**
	 * Opens upload progress at 1 of contentItems.size(), then asks the server for a picture upload
	 * token with request type 2; PicTokenCallback receives the reply.
	 */
	final void requestPicToken() {
		getProgressTip().show(getString(R.string.more_imgs_upload, 1, contentItems.size()));
		FeedTypeRequest picTokenRequest = new FeedTypeRequest();
		picTokenRequest.type = 2;
		CommandService cmdService = (CommandService) ((AppInterface) App.getApp().getAppInterface()).getComponent("cmd");
		cmdService.sendCmdSecure(Command.CMD_GET_PIC_TOKEN, picTokenRequest, true, false, new PicTokenCallback(this));
	}
	
	private void pickImages() {
		// Refuses once the image count reaches maxPhotoCount; photo_num tells the album how many
		// pictures are already used.
		if (maxPhotoCount <= contentAdapter.getImageItems().size()) {
			getToastTip().showText(getString(R.string.photo_limit_tip, maxPhotoCount));
		} else {
			Intent intent = new Intent(this, ImageAlbumActivity.class);
			intent.putExtra("pick_mode", 2);
			intent.putExtra("photo_num", contentAdapter.getImageItems() != null ? contentAdapter.getImageItems().size() : 0);
			startActivityForResult(intent, REQUEST_ADD_PICTURE);
		}
	}
	
	private void takePhoto() {
		if (maxPhotoCount <= contentAdapter.getImageItems().size()) {
			getToastTip().showText(getString(R.string.photo_limit_tip, maxPhotoCount));
		} else {
			// A null path means there is nowhere to write the photo, so no camera is started; a
			// null intent means no camera app is available.
			cameraPicPath = FileUtils.createCameraPicPath();
			if (cameraPicPath != null) {
				Uri uri = Uri.fromFile(new File(cameraPicPath));
				Intent intent = CameraIntentHelper.createCaptureIntent(uri);
				if (intent != null) {
					try {
						startActivityForResult(intent, REQUEST_TAKE_PICTURE);
					} catch (ActivityNotFoundException e) {
						Log.e(TAG, "", e);
					}
				} else {
					getToastTip().showTextRes(R.string.error_no_camera);
				}
			} else {
				Log.e(TAG, "take picure:imgPath is null" + ".maybe sdcard not exist.");
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_ADD_PICTURE: {
				// The picked paths are compressed and inserted in turn, starting at index 0.
				pickedImagePaths = data.getStringArrayListExtra("pick_result");
				if (pickedImagePaths != null && pickedImagePaths.size() > 0) {
					processPickedImage(0);
				}
				break;
			}
			case REQUEST_TAKE_PICTURE:
				CameraIntentHelper.scanFiles(getApplicationContext(), new String[] { cameraPicPath });
				// The list is reused to hold only the camera path, so the same compress-and-insert
				// chain handles the single photo.
				if (pickedImagePaths != null) {
					pickedImagePaths.clear();
				} else {
					pickedImagePaths = new ArrayList<String>();
				}
				if (cameraPicPath == null || cameraPicPath.trim().isEmpty()) {
					getProgressTip().dismiss();
					getToastTip().showTextRes(R.string.err_add_pic);
				} else {
					pickedImagePaths.add(cameraPicPath);
					processPickedImage(0);
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		String text = contentAdapter.getContentText();
		if ((text == null || text.trim().isEmpty()) && contentAdapter.getImageItems().size() == 0) {
			super.onBackPressed();
		} else {
			showQuitDialog();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_picture:
			pickImages();
			break;
		case R.id.take_picture:
			takePhoto();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Logged-out users leave before any view is built.
		if (getAccountService().isNotLoggedIn()) {
			finish();
			return;
		}
		setContentView(R.layout.activity_edit_long_feed);
		// After recreation the bundle, not the intent, holds the state, including the draft items
		// and the insert position.
		if (savedInstanceState != null) {
			topicName = savedInstanceState.getString(INTENT_EXTRA_TOPIC_NAME);
			parentId = savedInstanceState.getInt(INTENT_EXTRA_PARENT_ID, 0);
			feedType = savedInstanceState.getInt(INTENT_EXTRA_FEED_TYPE, 0);
			question = savedInstanceState.getString(INTENT_EXTRA_QUESTION);
			cameraPicPath = savedInstanceState.getString("CAMERA_PIC_PATH");
			itemIndex = savedInstanceState.getInt("FEED_ITEM_INDEX", 0);
			cursorIndex = savedInstanceState.getInt("FEED_CURSOR_INDEX", 0);
			restoredContent = savedInstanceState.getParcelableArrayList("FEED_CONTENT");
		} else {
			Intent intent = getIntent();
			topicName = intent.getStringExtra(INTENT_EXTRA_TOPIC_NAME);
			parentId = intent.getIntExtra(INTENT_EXTRA_PARENT_ID, 0);
			feedType = intent.getIntExtra(INTENT_EXTRA_FEED_TYPE, 0);
			question = intent.getStringExtra(INTENT_EXTRA_QUESTION);
		}
		initViews();
		setRightTextBtn(R.string.send, new LongFeedSendClickListener(this));
		ConfigManager configManager = (ConfigManager) ((AppInterface) App.getApp().getAppInterface()).getComponent("config");
		// A non-positive config value falls back to a limit of 10 pictures.
		maxPhotoCount = configManager.getMaxPhotoCount();
		if (maxPhotoCount <= 0) {
			maxPhotoCount = 10;
		}
	}

	@Override
	public void onImageDelete(int itemIndex) {
		// After the image at itemIndex is deleted, insertion moves to the item before it, with no
		// cursor position.
		this.itemIndex = itemIndex - 1;
		cursorIndex = -1;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		return false;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString(INTENT_EXTRA_TOPIC_NAME, topicName);
		outState.putString(INTENT_EXTRA_QUESTION, question);
		outState.putInt(INTENT_EXTRA_PARENT_ID, parentId);
		outState.putInt(INTENT_EXTRA_FEED_TYPE, feedType);
		outState.putString("CAMERA_PIC_PATH", cameraPicPath);
		outState.putInt("FEED_ITEM_INDEX", itemIndex);
		outState.putInt("FEED_CURSOR_INDEX", cursorIndex);
		// The adapter's items are saved so the draft text and pictures survive recreation.
		outState.putParcelableArrayList("FEED_CONTENT", contentAdapter.getItems());
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onSelectorChanged(int cursor, int itemIndex) {
		// Only the cursor is recorded; the itemIndex argument is not stored.
		this.cursorIndex = cursor;
	}

	public void resetIndex() {
		this.itemIndex = -1;
		this.cursorIndex = -1;
	}

	public int getItemIndex() {
		return itemIndex;
	}

	public void setItemIndex(int itemIndex) {
		this.itemIndex = itemIndex;
	}

	public int getCursorIndex() {
		return cursorIndex;
	}

	public void setCursorIndex(int cursorIndex) {
		this.cursorIndex = cursorIndex;
	}
	
	/**
	 * Builds the publish request from the parent id, the adapter's input mode, text and image
	 * URLs, and the topic, then sends it; LongFeedSendCallback gets the result.
	 */
	private void sendFeed(int picCount) {
		getProgressTip().show(getString(R.string.sending_feed));
		feedRequest.parentFeedId = parentId;
		feedRequest.type = contentAdapter.getInputMode();
		feedRequest.text = contentAdapter.getContentText();
		Log.v(TAG, "正在发Feed 请稍后....\n" + "feedtype=" + feedRequest.type + "feed: " + feedRequest.text);
		feedRequest.picUrls = contentAdapter.getImagePaths();
		Log.v(TAG, "feed picUrl=" + (feedRequest.picUrls == null ? "" : feedRequest.picUrls.length));
		feedRequest.topicName = topicName;
		CommandService cmdService = (CommandService) ((AppInterface) App.getApp().getAppInterface()).getComponent("cmd");
		cmdService.sendCmdSecure(Command.CMD_POST_FEED, feedRequest, true, false, new LongFeedSendCallback(this));
	}
	
	/**
	 * Walks contentItems from position. Items that already have an image path are skipped by
	 * recursion. Others are uploaded from the local path in text, and MSG_UPLOAD_IMAGE_SUCCESS
	 * resumes at the next index. With 3 items where item 1 is set: upload 0, skip 1, upload 2;
	 * position 3 then equals the size and the feed is sent.
	 */
	private void uploadImageAt(String token, int position) {
		int picCount = contentItems.size();
		// Reaching the end clears the token so the next send fetches a new one.
		if (position == contentItems.size()) {
			uploadToken = null;
			getProgressTip().dismiss();
			sendFeed(position);
		} else {
			getProgressTip().update(getString(R.string.more_imgs_upload, position + 1, picCount));
			if (contentItems.get(position).getImagePath() != null && !contentItems.get(position).getImagePath().isEmpty()) {
				getProgressTip().dismiss();
				uploadImageAt(uploadToken, position + 1);
			} else {
				UploadManager uploadManager = new UploadManager(la.jiangzhi.jz.upload.UploadSettings.configuration());
				
				String key = null;
				
				Log.v(TAG, "img: " + contentItems.get(position).text);
				uploadManager.put(contentItems.get(position).text, key, token, new UploadCallback(this, position), null);
			}
		}

	}
}
