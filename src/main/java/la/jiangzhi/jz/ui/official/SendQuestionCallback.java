/*
 * Reports the outcome of sending a question back to SendQuestionActivity as message 6 or 5. A
 * response that has a head goes through onError. If its body holds a feed, the ids are posted as
 * event 10 and the matching draft is deleted before message 5 is sent.
 */
package la.jiangzhi.jz.ui.official;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.data.entity.ScheduleEntity;
import la.jiangzhi.jz.net.ResultCallback;
import la.jiangzhi.jz.protocol.ResponsePacket;
import la.jiangzhi.jz.protocol.feed.FeedDetailResponse;

class SendQuestionCallback implements ResultCallback<FeedDetailResponse>
{
    final SendQuestionActivity activity;

    SendQuestionCallback(SendQuestionActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onErrorCode(long ret)
    {
        // Every error code maps to message 6, whatever the value of ret.
        activity.sendMessage(6, null);
    }

    @Override
    public void onError(ResponsePacket resp)
    {
        if(resp != null && resp.responseHead != null)
        {
            FeedDetailResponse content = (FeedDetailResponse) resp.responseBody;
            if(content != null && content.feed != null)
            {
                ScheduleEntity entity = new ScheduleEntity();
                // The entity's fields carry ids here: feedId as the start time, topicId as the end
                // time and the feed type as the status.
                entity.setStartTime((long) content.feed.feedId);
                entity.setEndTime(content.feed.topic.topicId);
                entity.setStatus(content.feed.type);
                App.getApp().getEventNotifyCenter().post(10, entity);
                // The draft key is "question" followed by the activity's wordId, so for wordId 7
                // the key is "question7".
                App.getApp().getDraftManager()
                        .deleteDraft("question" + activity.wordId);
            }
            activity.sendMessage(5, null);
        }
    }

}
