/*
 * Handles the outcome of an unlike request on one topic. Success clears the hot flag, lowers the
 * member count, posts message 7 and broadcasts event 9 with the topic; failure posts message 8.
 */
package la.jiangzhi.jz.ui.piazza;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.data.entity.TopicEntity;
import la.jiangzhi.jz.protocol.MsgResponse;
import la.jiangzhi.jz.ui.social.FeedActionListener;

class TopicUnlikeCallback implements FeedActionListener {

    final TopicListActivity activity;

    final TopicEntity topic;

    TopicUnlikeCallback(TopicListActivity activity, TopicEntity topic) {
        this.activity = activity;
        this.topic = topic;
    }

    @Override
    public void onSuccess(MsgResponse msg) {
        topic.setHot(false);
        int count = topic.getMemberCount() - 1;
        // Clamped at zero, so a count already at 0 stays 0 rather than becoming -1.
        if (count < 0) {
            count = 0;
        }
        topic.setMemberCount(count);
        activity.getHandler().sendEmptyMessage(7);
        App.getApp().getEventNotifyCenter().notifyEvent(9, topic);
    }

    @Override
    public void onFail(long flag) {
        activity.getHandler().sendEmptyMessage(8);
    }
}
