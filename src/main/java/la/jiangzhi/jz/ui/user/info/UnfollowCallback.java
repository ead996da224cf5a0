/*
 * Reports an unfollow request to the head widget's handler. Failure posts message 7 with the error
 * code cast to int as arg1. Success posts message 2 with arg1 0 and broadcasts event 11 with the
 * widget's user.
 */
package la.jiangzhi.jz.ui.user.info;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.protocol.MsgResponse;
import la.jiangzhi.jz.ui.social.FeedActionListener;

class UnfollowCallback implements FeedActionListener {

    final UserInfoHeadWidget widget;

    UnfollowCallback(UserInfoHeadWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onFail(long errorCode) {
        widget.getHandler().obtainMessage(7,((int)errorCode), 0).sendToTarget();
    }

    @Override
    public void onSuccess(MsgResponse response) {
        widget.getHandler().obtainMessage(2, 0, 0).sendToTarget();
        App.getApp().getEventNotifyCenter().postEvent(11, widget.user);
    }
}
