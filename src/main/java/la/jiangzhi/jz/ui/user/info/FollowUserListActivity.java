/*
 * Supplies the base user-list screen with a user's follow list, which the follow loader fetches on
 * refresh, cached under a key that differs from the fans screen's key.
 */
package la.jiangzhi.jz.ui.user.info;

import la.jiangzhi.jz.data.entity.UserEntity;
import la.jiangzhi.jz.loader.DataLoaders;
import la.jiangzhi.jz.loader.DataSource;
import la.jiangzhi.jz.loader.DataSources;

public class FollowUserListActivity extends UserListActivity {

    public FollowUserListActivity() {
    }

    @Override
    protected int getTitleRes() {
        return titleRes;
    }

    @Override
    protected String getCacheKey() {
        return "ifollowuser";
    }

    @Override
    protected DataSource<UserEntity> createListSource() {
        return DataSources.userHotSource(userId);
    }

    @Override
    protected DataSource<UserEntity> createRefreshSource() {
        return DataLoaders.userFollowLoader(userId);
    }

}
