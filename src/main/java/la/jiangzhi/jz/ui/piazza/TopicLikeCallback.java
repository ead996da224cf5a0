/*
 * Handles the outcome of a like request on one topic. Success marks the topic hot, raises its
 * member count by one, posts message 5 to the activity's handler and broadcasts event 9 with the
 * topic. Failure posts message 6.
 */
package la.jiangzhi.jz.ui.piazza;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.data.entity.TopicEntity;
import la.jiangzhi.jz.protocol.MsgResponse;
import la.jiangzhi.jz.ui.social.FeedActionListener;

class TopicLikeCallback implements FeedActionListener {

    final TopicListActivity activity;

    final TopicEntity topic;

    TopicLikeCallback(TopicListActivity activity, TopicEntity topic) {
        this.activity = activity;
        this.topic = topic;
    }

    @Override
    public void onSuccess(MsgResponse msg) {
        topic.setHot(true);
        topic.setMemberCount(topic.getMemberCount() + 1);
        activity.getHandler().sendEmptyMessage(5);
        App.getApp().getEventNotifyCenter().notifyEvent(9, topic);
    }

    @Override
    public void onFail(long flag) {
        activity.getHandler().sendEmptyMessage(6);
    }
}
