/*
 * Supplies the base user-list screen with the fans of the user whose id the base class read from
 * the intent, and keeps their cached pages under their own key.
 */
package la.jiangzhi.jz.ui.user.info;

import la.jiangzhi.jz.data.entity.UserEntity;
import la.jiangzhi.jz.loader.DataLoaders;
import la.jiangzhi.jz.loader.DataSource;
import la.jiangzhi.jz.loader.DataSources;

public class FansUserListActivity extends UserListActivity {

    public FansUserListActivity() {
    }

    @Override
    protected int getTitleRes() {
        // Returns the id that the base class read from the intent or saved state, not a fixed
        // resource.
        return titleRes;
    }

    @Override
    protected String getCacheKey() {
        return "myfansuser";
    }

    @Override
    protected DataSource<UserEntity> createListSource() {
        return DataSources.userFansSource(userId);
    }

    @Override
    protected DataSource<UserEntity> createRefreshSource() {
        return DataLoaders.userFansLoader(userId);
    }

}
