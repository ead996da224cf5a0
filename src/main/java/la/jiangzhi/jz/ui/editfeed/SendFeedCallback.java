package la.jiangzhi.jz.ui.editfeed;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.data.entity.ScheduleEntity;
import la.jiangzhi.jz.net.ResultCallback;
import la.jiangzhi.jz.protocol.ResponsePacket;
import la.jiangzhi.jz.protocol.feed.FeedDetailResponse;
import la.jiangzhi.jz.log.Log;

class SendFeedCallback implements ResultCallback<FeedDetailResponse> {

  final EditFeedActivity activity;

  SendFeedCallback(EditFeedActivity activity) {
    this.activity = activity;
  }

  /**
   * This path carries a response body. A returned feed is announced as event 10, with its id,
   * topic id, status and parent id packed into a ScheduleEntity. The draft is cleared only when a
   * body is present. The editor closes in every case that reaches the end.
   */
  @Override
  public void onError(ResponsePacket response){
    if (response == null || response.responseHead == null) {
      return;
    }
    FeedDetailResponse rsp = (FeedDetailResponse) response.responseBody;
    if (rsp != null) {
        if (rsp.feed != null) {
          ScheduleEntity scheduleEntity = new ScheduleEntity();
          scheduleEntity.setStartTime((long) rsp.feed.feedId);
          scheduleEntity.setEndTime(rsp.feed.topic.topicId);
          scheduleEntity.setStatus(rsp.feed.type);
          scheduleEntity.setUpdateTime(activity.parentId);
          App.getApp().getEventNotifyCenter().notifyEvent(
              10, scheduleEntity);
        }
        activity.clearDraft();
      Log.d("EDITFEED", "发Feed success: " + (rsp.feed != null ? rsp.feed.user.nickName : null));
    } else {
      Log.d("EDITFEED", "发Feed 返回异常");
    }
    activity.sendMessage(EditFeedActivity.MSG_HIDE_SEND_DIALOG, null);
    activity.closeEditor();
  }

  @Override
  public void onErrorCode(long code) {
    // The editor stays open with its text, and send is enabled again.
    Log.i("EDITFEED", "发Feed error: " + code);
    activity.sendMessage(EditFeedActivity.MSG_SHOW_EDIT_ERROR, null);
  }
}
