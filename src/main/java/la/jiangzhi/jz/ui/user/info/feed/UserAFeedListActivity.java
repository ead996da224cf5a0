/*
 * Sets up the shared user feed list for feed type 2, with its own layout and an adapter that draws
 * UserFeedView rows.
 */
package la.jiangzhi.jz.ui.user.info.feed;

import la.jiangzhi.jz.R;
import la.jiangzhi.jz.data.entity.FeedEntity;
import la.jiangzhi.jz.ui.feed.adapter.BaseFeedAdapter;

public class UserAFeedListActivity extends UserFeedListActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_a_feeds;
    }

    @Override
    protected BaseFeedAdapter<FeedEntity> createAdapter() {
        return new UserAFeedAdapter(this);
    }

    @Override
    protected int getFeedType() {
        return 2;
    }
}
