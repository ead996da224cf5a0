/*
 * Turns the outcome of a feed delete into an empty message on the owning FeedOpDialog's handler, 1
 * for success and 2 for failure, so the dialog reacts on that handler's thread.
 */
package la.jiangzhi.jz.ui.feed2;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.data.entity.FeedEntity;
import la.jiangzhi.jz.protocol.MsgResponse;
import la.jiangzhi.jz.ui.social.FeedActionListener;

class FeedDeleteCallback implements FeedActionListener {
    final FeedOpDialog owner ;
    final FeedEntity feed ;
    FeedDeleteCallback(FeedOpDialog owner , FeedEntity feed){
        this.owner = owner ;
        this.feed = feed ;
    }
    @Override
    public void onFail(long code) {
        // message 2: deleting failed
        owner.getHandler().sendEmptyMessage(2) ;
    }

    @Override
    public void onSuccess(MsgResponse response) {
        // Event 1 is posted with the deleted feed before message 1 is sent to the dialog's
        // handler.
        App.getApp().getEventNotifyCenter().post(1 , feed);
        // message 1: deleting succeeded
        owner.getHandler().sendEmptyMessage(1) ;
    }
}
