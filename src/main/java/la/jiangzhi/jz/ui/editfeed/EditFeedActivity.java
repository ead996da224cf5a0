/*
 * Screen for writing a feed post with at most one picture. onCreate leaves at once for a user who
 * is not logged in; otherwise it reads the intent extras, restores any saved draft and installs
 * SendClickListener on the send button. ContentTextWatcher keeps content current, and
 * PicOptionListener plus onActivityResult feed showPic, which sets picPath. A send with a picture
 * runs requestPicToken, UploadTokenCallback, uploadPic, UploadCompleteListener and then sendFeed;
 * a send without one calls sendFeed directly, and SendFeedCallback ends the chain. Callbacks post
 * message codes that onHandleMessage turns into dialog and button changes.
 */
package la.jiangzhi.jz.ui.editfeed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.storage.UploadManager;

import java.util.ArrayList;
import java.util.List;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.AppConfig;
import la.jiangzhi.jz.DefaultAppInterface;
import la.jiangzhi.jz.R;
import account.CommandService;
import la.jiangzhi.jz.util.ImageBoundsUtils;
import la.jiangzhi.jz.log.Log;
import la.jiangzhi.jz.net.Command;
import la.jiangzhi.jz.protocol.feed.FeedPublishRequest;
import la.jiangzhi.jz.protocol.feed.FeedTypeRequest;
import la.jiangzhi.jz.ui.BaseActivity;
import la.jiangzhi.jz.ui.common.ActionItem;
import la.jiangzhi.jz.ui.common.ActionSheetDialog;
import la.jiangzhi.jz.ui.common.OnActionSelectedListener;

/**
 * 发送Feed页
 */
public class EditFeedActivity extends BaseActivity implements View.OnClickListener{

  /**
   * Message codes posted by the send and token callbacks and by onClick; onHandleMessage maps each
   * one to a UI step.
   */
  static final int MSG_HIDE_SEND_DIALOG = 21;
  static final int MSG_SHOW_EDIT_ERROR = 22;
  static final int MSG_SHOW_OPTION_MENU = 23;
  public static final String INTENT_EXTRA_TOPIC_NAME = "TOPIC_NAME";
  public static final String INTENT_EXTRA_PARENT_ID = "PARENT_ID";
  public static final String INTENT_EXTRA_FEED_TYPE = "FEED_TYPE";
  public static final String INTENT_EXTRA_QUESTION = "QUESTION";//问题
  /**
   * A value of 6 raises the limit to 1000 and requires text. Any positive value is sent as the
   * request type, while 0 lets sendFeed pick 1 or 3.
   */
  private int feedType = 0;
  private double longitude;
  private double latitude;
  /**
   * Trimmed text, written by ContentTextWatcher and by the draft restore; sent as the feed text
   * and saved as the draft.
   */
  String content;
  /**
   * Local path of the attached picture; a non-null value means a picture is attached, and it
   * decides the upload path in SendClickListener.
   */
  String picPath;
  /**
   * Storage key set by UploadCompleteListener after the upload; sendFeed sends it as the single
   * picture URL.
   */
  String picKey;
  /**
   * Camera output path set by PicOptionListener before capture and read back in onActivityResult.
   */
  String imagePath;
  TextView lengthView;
  EditText contentEdit;
  private TextView topicView;
  /**
   * When above 0, gives each parent its own draft key and is sent as parentFeedId.
   */
  int parentId = 0;
  int maxLength = 200;
  private String topicName;
  private ImageView picView;
  /**
   * One request object is reused, and sendFeed overwrites every field it sends each time.
   */
  private FeedPublishRequest feedRequest;
  private String question;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The check comes before setContentView; the return keeps the rest of setup from running on a
    // finishing activity.
    if(getAccountService().isNotLogin()){
        finish();
      return;
    }
    setContentView(R.layout.activity_edit_feed);
    // initViews must run first: it sets parentId, which the draft key needs, and attaches the
    // watcher, so the restored draft text also updates the counter and the send button.
    initViews();
    relayoutTitleBar();
    // imagePath is still null in a new instance, so this shows the add-picture placeholder and
    // sets the initial send-button state.
    showPic(imagePath);
    feedRequest = new FeedPublishRequest();
    setRightTextBtn(R.string.send, new SendClickListener(this));
  }

  private void relayoutTitleBar() {
    // Draft key, for example "feed_content42" for parent 42 and "feed_content" when there is no
    // parent; clearDraft and saveDraft build the same key.
    String key = (parentId > 0 ? "feed_content" + parentId : "feed_content");
    String content = App.getApp().getDraftManager().getDraft(key);
    if (content != null) {
      contentEdit.setText(content);
      this.content = content;
      // Puts the cursor after the restored text.
      contentEdit.setSelection(contentEdit.getText().length());
    }
  }

  private void initViews() {
    Intent intent = getIntent();
    topicName = intent.getStringExtra(INTENT_EXTRA_TOPIC_NAME);
    parentId = intent.getIntExtra(INTENT_EXTRA_PARENT_ID, 0);
    feedType = intent.getIntExtra(INTENT_EXTRA_FEED_TYPE, 0);
    question = intent.getStringExtra(INTENT_EXTRA_QUESTION);
    if (feedType == 6) {// 6: 回答
      setTitleText(R.string.edit_feed_anwser);
      maxLength = 1000;
    } else {
      setTitleText(R.string.edit_feed);
      maxLength = 200;
    }
    picView = (ImageView) findViewById(R.id.feed_pic);
    picView.setOnClickListener(this);
    topicView = (TextView) findViewById(R.id.feed_topic);
    // A non-empty question replaces the topic label.
    if(question!=null&&question.length()>0){
        topicView.setText(question);
    }else{
        topicView.setText("「" + topicName + "」");
    }

    contentEdit = (EditText) findViewById(R.id.feed_text);
    contentEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });//限制输入的最大长度

    final ContentTextWatcher watcher = new ContentTextWatcher(this);
    contentEdit.addTextChangedListener(watcher);

    lengthView = (TextView) findViewById(R.id.feed_length);
    // The box starts empty, so the counter starts full.
    lengthView.setText(maxLength + "/" + maxLength);
  }

  @Override
  public void onClick(View v) {
    switch(v.getId()) {
      case R.id.feed_topic:
        closeScreen();
        break;
      case R.id.feed_pic:
        // The keyboard is hidden first, and the menu is posted 100 ms later through the handler,
        // so the bottom sheet opens after the keyboard request.
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
        getHandler().sendEmptyMessageDelayed(MSG_SHOW_OPTION_MENU, 100);
        break;
      default:
        break;
    }
  }

  @Override
  protected void onHandleMessage(Message msg) {
    super.onHandleMessage(msg);
    switch (msg.what) {
      case MSG_HIDE_SEND_DIALOG:
        getProgressTip().dismiss();
        break;
      case MSG_SHOW_EDIT_ERROR:
        getProgressTip().dismiss();
        setRightTextBtnEnable(true);//收到服务端无错误返回才能更改为Enable状态
        break;
      case MSG_SHOW_OPTION_MENU:
        showPicMenu();
        break;
    }
  }

  /**
   * Answers (type 6) need text. Other types need text or a picture: a post with only a picture
   * enables sending, but an answer with only a picture does not.
   */
  void updateSendButton() {
    if (feedType == 6) {
      if (content != null && content.length() > 0) {
        setRightTextBtnEnable(true);
      } else {
        setRightTextBtnEnable(false);
      }
    } else {
      if ((content != null && content.length() != 0) || picPath != null) {
        setRightTextBtnEnable(true);
      } else {
        setRightTextBtnEnable(false);
      }
    }
  }

  /**
   * 图片选项菜单
   */
  private void showPicMenu() {
    // Action ids 1 take, 2 choose, 5 preview and 4 delete are read by PicOptionListener. With a
    // picture the order is 1, 2, 5, 4; without one it is 1, 2.
    final List<ActionItem> actions = new ArrayList<ActionItem>();
    if (picPath != null) {
      actions.add(new ActionItem(1, getString(R.string.picture_take_again)));
      actions.add(new ActionItem(2, getString(R.string.picture_choose_again)));
      actions.add(new ActionItem(5, getString(R.string.picture_preview)));
    } else {
      actions.add(new ActionItem(1, getString(R.string.picture_take)));
      actions.add(new ActionItem(2, getString(R.string.picture_choose)));
    }
    if (picPath != null) {
      actions.add(new ActionItem(4, getString(R.string.feed_delete_pic)));
    }

    final OnActionSelectedListener onActionSelectedListener = new PicOptionListener(this);

    final ActionSheetDialog actionSheet = new ActionSheetDialog(this, actions, onActionSelectedListener);
    actionSheet.setEnterAnimation(R.anim.push_up_bottom);
    actionSheet.setExitAnimation(R.anim.push_down_bottom);
    actionSheet.showAtPosition(Gravity.BOTTOM, 0, 0);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request codes 3 (gallery) and 2 (camera) match the ones PicOptionListener starts with.
    switch (requestCode) {
      case 3:// 相册选择
        if (resultCode == RESULT_OK) {
          Uri uri = data.getData();
          if (uri != null) {
            String path = MediaUtils.getPathFromUri(this, uri);
            Log.i("EDITFEED", "照片选择： " + path);
            showPic(path);
          }
        } else {
          Log.i("EDITFEED", "照片选择出错了");
        }
        break;
      case 2:// 拍照
        if (resultCode == RESULT_OK) {
          // imagePath was set before the camera started; scanning it registers the new photo with
          // the media store before it is shown.
          MediaUtils.scanMediaFiles(getApplicationContext(), new String[] { imagePath });
          showPic(imagePath);
        } else {
          Log.i("EDITFEED", "拍照出错了");
        }
        break;
    }
  }

  void showPic(String path) {
    if (path == null) {
      picView.setBackgroundResource(R.drawable.ic_add_pic);
      picView.setImageBitmap(null);
    } else {
      picPath = ImageBoundsUtils.getLocalPath(path);
      picView.setBackgroundResource(0);
      ImageLoader.getInstance().displayImage("file://" + picPath, picView);
    }
    updateSendButton();
  }

  @Override
  public void finish() {
    super.finish();
  }

  /**
   * Asks for an upload token with type 2; the reply goes to UploadTokenCallback.
   */
  final void requestPicToken() {
    FeedTypeRequest request = new FeedTypeRequest();
    request.type = 2;
    ((CommandService) ((DefaultAppInterface) App.getApp().getAppInterface()).getComponent("cmd")).sendCmdSecure(Command.CMD_GET_PIC_TOKEN,
            request, true, false,  new UploadTokenCallback(this));
  }

  /**
   * No key is passed, so UploadCompleteListener takes the stored key from the JSON reply.
   */
  final void uploadPic(String token){
    UploadManager uploadManager = new UploadManager(la.jiangzhi.jz.upload.UploadSettings.configuration());
    uploadManager.put(picPath, null, token, new UploadCompleteListener(this), null);

  }

  /**
   * Type rule: a positive feedType is sent as it is; otherwise the type is 3 when picKey is set
   * and 1 when it is not. With feedType 0 and no picture the result is type 1.
   */
  final void sendFeed() {
    Log.d("EDITFEED", "正在发Feed 请稍后....");
    if (AppConfig.DEBUG) {
      getToastTip().show(R.string.sending_feed);
    }
    // 发送
    feedRequest.latitude = latitude;
    feedRequest.longitude = longitude;
    feedRequest.location = "";
    // Null picUrls on a send without a picture clears any value left from an earlier send on the
    // reused request.
    if(picKey != null){
      feedRequest.picUrls = new String[]{picKey};
    }else{
      feedRequest.picUrls = null;
    }
    if (feedType > 0) {
      feedRequest.type = feedType;
    } else {
      if(picKey != null){
        feedRequest.type = 3;//有图片
      }else{
        feedRequest.type = 1;//无图片（纯文字）
      }
    }
    feedRequest.text = content;
    feedRequest.topicName = this.topicName;
    feedRequest.parentFeedId = parentId;
    // The sync manager gets the topic label, the text and imagePath before the post command goes
    // out.
    App.getApp().getSyncManager().setTitle("「" + topicName + "」");
    App.getApp().getSyncManager().setDescription(content);
    App.getApp().getSyncManager().setImagePath(imagePath);
    ((CommandService) ((DefaultAppInterface) App.getApp().getAppInterface()).getComponent("cmd")).sendCmdSecure(Command.CMD_POST_FEED,
            feedRequest, true, false,  new SendFeedCallback(this));
  }


  /**
   * Called by SendFeedCallback when the reply carries a body, so a sent post is not restored as a
   * draft.
   */
  final void clearDraft() {
    String key = (parentId > 0 ? "feed_content" + parentId : "feed_content");
    App.getApp().getDraftManager().removeDraft(key);
  }

  private void closeScreen() {
    finish();
  }

  final void closeEditor() {
    finish();
  }

  /**
   * Empty content removes the key so old text does not come back on the next visit.
   */
  private void saveDraft() {
    // 保存草稿
    String key = (parentId > 0 ? "feed_content" + parentId : "feed_content");
    String c = content;
    if (c != null && c.length() > 0) {
      App.getApp().getDraftManager().saveDraft(key, c);
    } else {
      App.getApp().getDraftManager().removeDraft(key);
    }
  }

  @Override
  protected void closeActivity() {
    // Both exit paths save the draft; closeEditor finishes directly, so closing after a send does
    // not save again the draft that was just cleared.
    saveDraft();
    super.closeActivity();
  }

  @Override
  public void onBackPressed() {
    saveDraft();
    super.onBackPressed();
  }

}
