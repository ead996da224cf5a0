/*
 * Shows the topics followed by the current account, without ranking. Both data sources are built
 * for the user id taken from the app interface's "account" component, which each method looks up
 * afresh. TopicListActivity calls both methods once in onCreate, when it sets up its loader.
 */
package la.jiangzhi.jz.ui.piazza;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.DefaultAppInterface;
import la.jiangzhi.jz.R;
import account.AccountManager;
import la.jiangzhi.jz.data.entity.TopicEntity;
import la.jiangzhi.jz.loader.DataLoaders;
import la.jiangzhi.jz.loader.DataSource;
import la.jiangzhi.jz.loader.DataSources;

public class IFollowTopicsActivity extends TopicListActivity {

    @Override
    protected int getTitleResId() {
        return R.string.ifollow_topic_title;
    }

    @Override
    protected String getTopicType() {
        return "ifollowtopic";
    }

    @Override
    protected DataSource<TopicEntity> getPrimarySource() {
        // Assumes the "account" component is an AccountManager; the cast fails otherwise.
        AccountManager mgr = (AccountManager) ((DefaultAppInterface) App.getApp().getAppInterface()).getComponent("account");
        return DataSources.topicFollowSource(mgr.getUserId());
    }

    @Override
    protected DataSource<TopicEntity> getSecondarySource() {
        AccountManager mgr = (AccountManager) ((DefaultAppInterface) App.getApp().getAppInterface()).getComponent("account");
        return DataLoaders.topicFollowLoader(mgr.getUserId());
    }

    @Override
    protected boolean isRankingMode() {
        return false;
    }
}
