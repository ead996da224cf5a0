/*
 * Carries out the chosen picture-menu action on the editor. Ids 1 and 2 start the camera or the
 * gallery with request codes 2 and 3, which EditFeedActivity.onActivityResult handles; 4 removes
 * the picture; 5 opens a preview of the local file. Camera and gallery choices also record an
 * analytics event.
 */
package la.jiangzhi.jz.ui.editfeed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.tencent.stat.StatService;

import java.io.File;

import la.jiangzhi.jz.R;
import la.jiangzhi.jz.util.ImageFileUtils;
import la.jiangzhi.jz.log.Log;
import la.jiangzhi.jz.ui.common.OnActionSelectedListener;
import la.jiangzhi.jz.ui.common.PreviewPicActivity;

class PicOptionListener implements OnActionSelectedListener {

  final EditFeedActivity activity;

  PicOptionListener(EditFeedActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onActionSelected(int actionId) {
    switch (actionId) {
      case 1:// 拍照
        StatService.trackCustomKVEvent(activity, "onClickPostFeedCamera", null);
        // imagePath must be set before launching, because onActivityResult reads it back to scan
        // and show the photo; a null path stops here.
        activity.imagePath = ImageFileUtils.createImagePath();
        if (activity.imagePath == null) {
          Log.e("EDITFEED", "take picure:imgPath is null.maybe sdcard not exist.");
          return;
        }

        Intent intent = MediaUtils.createCaptureIntent(Uri.fromFile(new File(activity.imagePath)));
        if (intent == null) {
          activity.getToastTip().show(R.string.error_no_camera);
          return;
        }

        // A missing camera app raises ActivityNotFoundException, which is logged instead of
        // crashing.
        try {
          activity.startActivityForResult(intent, 2);
        } catch (ActivityNotFoundException e) {
          Log.e("EDITFEED", "", e);
        }
        break;
      case 2:// 相册选择
        StatService.trackCustomKVEvent(activity, "onClickPostFeedGallery", null);
        try {
          Intent galleryListIntent = MediaUtils.createPickIntent();
          activity.startActivityForResult(galleryListIntent, 3);
        } catch (ActivityNotFoundException e) {
          Log.e("EDITFEED", "", e);
        }
        break;
      case 4:// 删除图片
        // Both paths are cleared before showPic(null), because showPic leaves picPath alone and
        // updateSendButton must see that no picture is attached.
        activity.imagePath = null;
        activity.picPath = null;
        activity.showPic(null);
        break;
      case 5:// 预览
        Intent preIntent = new Intent(activity, PreviewPicActivity.class);
        preIntent.putExtra("preview_pic_url", "file://" + activity.picPath);
        activity.startActivity(preIntent);
        break;
    }
  }
}
