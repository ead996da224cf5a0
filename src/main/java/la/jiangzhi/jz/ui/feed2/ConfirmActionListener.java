/*
 * Handles the choice from a confirm prompt for deleting one feed. Only index 1 acts: it checks the
 * network, shows a progress tip on the owning FeedOpDialog, and sends the delete through
 * FeedActions with the given callback.
 */
package la.jiangzhi.jz.ui.feed2;

import la.jiangzhi.jz.R;
import la.jiangzhi.jz.data.entity.FeedEntity;
import la.jiangzhi.jz.util.NetworkUtils;
import la.jiangzhi.jz.ui.common.OnActionSelectedListener;
import la.jiangzhi.jz.ui.social.FeedActionListener;
import la.jiangzhi.jz.ui.social.FeedActions;

class ConfirmActionListener implements OnActionSelectedListener {
    final FeedOpDialog owner ;
    final FeedEntity feed ;
    final FeedActionListener callback ;
    ConfirmActionListener(FeedOpDialog owner , FeedEntity feed , FeedActionListener callback){
        this.owner = owner ;
        this.feed = feed ;
        this.callback = callback ;
    }
    @Override
    public void onActionSelected(int index) {
        if (index == 1) {
            // With no network the delete is never sent, and the user sees a toast instead of the
            // progress tip.
            if (!NetworkUtils.isNetworkAvailable(owner.activity)) {
                owner.getToastTip().show(R.string.network_invalid);
                return;
            }
            owner.getProgressTip().show(owner.activity.getString(R.string.progress_op_text), 300L);
            FeedActions.deleteFeed(feed , callback);
        }
    }
}
