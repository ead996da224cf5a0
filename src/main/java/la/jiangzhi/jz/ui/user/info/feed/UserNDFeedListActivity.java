/*
 * Sets up the shared user feed list for feed type 3, reusing the activity_user_a_feeds layout with
 * an adapter that draws UserNdFeedView rows.
 */
package la.jiangzhi.jz.ui.user.info.feed;

import la.jiangzhi.jz.R;
import la.jiangzhi.jz.data.entity.FeedEntity;
import la.jiangzhi.jz.ui.feed.adapter.BaseFeedAdapter;

public class UserNDFeedListActivity extends UserFeedListActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_a_feeds;
    }

    @Override
    protected BaseFeedAdapter<FeedEntity> createAdapter() {
        return new UserNDFeedAdapter(this);
    }

    @Override
    protected int getFeedType() {
        return 3;
    }
}
