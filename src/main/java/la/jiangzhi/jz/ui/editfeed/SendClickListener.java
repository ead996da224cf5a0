/*
 * Handles the send button. It rejects content longer than maxLength, starts the token, upload and
 * post chain when a picture is attached, and otherwise posts at once. Then it disables the button
 * so it cannot send twice; MSG_SHOW_EDIT_ERROR turns it back on.
 */
package la.jiangzhi.jz.ui.editfeed;

import android.view.View;

import la.jiangzhi.jz.R;
import la.jiangzhi.jz.log.Log;

class SendClickListener implements View.OnClickListener {

  final EditFeedActivity activity;

  SendClickListener(EditFeedActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    if (activity.content != null && activity.content.length() > activity.maxLength) {
      activity.getToastTip().show(R.string.error_feed_content_length);
      return;
    }

    if(activity.picPath != null){
      // 获取七牛帖子图片上传Token
      Log.d("EDITFEED", "send Feed with Picture, get Up Load Token");
      activity.getProgressTip().show(activity.getResources().getString(R.string.progress_upload_image));
      activity.requestPicToken();
    }else{
      Log.d("EDITFEED", "send Feed without Picture");
      activity.sendFeed();
    }
    activity.setRightTextBtnEnable(false);
  }
}
