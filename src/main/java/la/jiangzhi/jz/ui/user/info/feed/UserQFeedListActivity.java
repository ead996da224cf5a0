/*
 * Sets up the shared user feed list for feed type 1 with UserQFeedView rows, keeping the base
 * layout.
 */
package la.jiangzhi.jz.ui.user.info.feed;

import la.jiangzhi.jz.data.entity.FeedEntity;
import la.jiangzhi.jz.ui.feed.adapter.BaseFeedAdapter;

public class UserQFeedListActivity extends UserFeedListActivity {

    @Override
    protected BaseFeedAdapter<FeedEntity> createAdapter() {
        return new UserQFeedAdapter(this);
    }

    @Override
    protected int getFeedType() {
        return 1;
    }
}
