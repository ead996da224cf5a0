/*
 * Base screen for a pull-to-refresh, paged topic list; subclasses choose the title, type name, two
 * data sources and ranking display. onCreate wires the list, adapter and refresh frame, sets up a
 * CachedPageLoader, shows the locally cached first page and then requests a fresh first page.
 * Loader results come back as handler messages, which onHandleMessage applies to the list. follow
 * and unfollow send guests to login first and replay the pending action once login succeeds.
 */
package la.jiangzhi.jz.ui.piazza;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

import la.jiangzhi.jz.R;
import la.jiangzhi.jz.data.entity.TopicEntity;
import la.jiangzhi.jz.loader.CachedPageLoader;
import la.jiangzhi.jz.loader.DataLoaderImpV2;
import la.jiangzhi.jz.loader.DataSource;
import la.jiangzhi.jz.ui.BaseActivity;
import la.jiangzhi.jz.ui.adapter.FollowListener;
import la.jiangzhi.jz.ui.adapter.TopicAdapter;
import la.jiangzhi.jz.ui.official.word.TopicLoader;
import la.jiangzhi.jz.ui.social.FollowActions;
import la.jiangzhi.jz.ui.utils.LoginNavigator;
import la.jiangzhi.jz.ui.widget.paging.PagingListView;
import la.jiangzhi.jz.util.NetworkUtils;

/**
 * 话题列表
 * @deprecated
 */
@Deprecated
public abstract class TopicListActivity extends BaseActivity implements AdapterView.OnItemClickListener, PtrHandler, FollowListener {

    private PagingListView listView;
    private PtrClassicFrameLayout refreshLayout;

    private TopicAdapter adapter;
    /**
     * Page that loadTopics requests; reset to 1 on refresh. Pages are always requested 10 items at
     * a time.
     */
    int pageIndex = 1;

    protected abstract int getTitleResId();
    protected abstract String getTopicType();
    protected abstract DataSource<TopicEntity> getPrimarySource();
    protected abstract DataSource<TopicEntity> getSecondarySource();

    private CachedPageLoader<TopicEntity> dataLoader;
    /**
     * Topic whose follow or unfollow waits for a login result; onActivityResult replays the action
     * for it.
     */
    private TopicEntity pendingTopic;

    protected abstract boolean isRankingMode();

    @Override
    public boolean checkCanDoRefresh(final PtrFrameLayout frame,
                                     final View content, final View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void follow(TopicEntity topic) {
        // Stored before the guest check so the action can be replayed after a login started with
        // request code 12100.
        pendingTopic = topic;
        if (getAccountService().isGuest()) {
            LoginNavigator.startLoginForResult(this, 12100);
        } else {//已经登录
            // Without a network connection, the user gets a toast and no request is sent.
            if (!NetworkUtils.isNetworkAvailable(this)) {
                getToastTip().show(R.string.network_invalid);
                return;
            }
            getProgressTip().show(getString(R.string.progress_op_text), 300);
            FollowActions.addFollowTopic((int) topic.getId(), new TopicLikeCallback(this, topic));
        }
    }

    protected void loadTopics(boolean refresh) {
        // A refresh restarts from page 1; otherwise the current pageIndex is loaded. dataLoader
        // must already be set up, as onCreate does before its first call.
        if (refresh) pageIndex = 1;
        dataLoader.loadPageRefresh(pageIndex, 10, new TopicListCallback(getHandler(), refresh), refresh);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful login results replay the action; 12100 belongs to follow and 12101 to
        // unfollow.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 12100:
                    if (pendingTopic != null)
                        follow(pendingTopic);
                    break;
                case 12101:
                    if (pendingTopic != null)
                        unfollow(pendingTopic);
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle saved) {
        super.onCreate(saved);
        setContentView(R.layout.activity_topics);
        setTitleText(getTitleResId());
        setLeftBtnBg(R.drawable.ic_back);
        hideRightBtn();

        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.store_house_ptr_frame);
        refreshLayout.setPtrHandler(this);
        refreshLayout.setLastUpdateTimeRelateObject(this);

        listView = (PagingListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
        listView.setPagingListener(new TopicListPagingListener(this));
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        adapter = new TopicAdapter(this, isRankingMode());
        adapter.setListener(this);
        listView.setAdapter(adapter);

        dataLoader = new DataLoaderImpV2<TopicEntity>();
        dataLoader.setup(getTopicType(), getPrimarySource(), getSecondarySource());
        // The cached first page is shown first with the refresh flag off, then loadTopics(true)
        // asks for fresh data.
        dataLoader.loadLocalPage(1, 10, new TopicListCallback(getHandler(), false));
        loadTopics(true);
    }

    @Override
    protected void onDestroy() {
        listView.setOnScrollListener(null);
        super.onDestroy();
    }

    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                // Messages carry the items in obj and the refresh flag in arg1, where 1 means
                // refresh.
                List<TopicEntity> items = (List<TopicEntity>) msg.obj;
                boolean refresh = msg.arg1 == 1;
                listView.onItemsLoaded(refresh, items);
                break;
            }
            // Unlike case 1, the adapter is reset before the items are applied, and the
            // pull-to-refresh indicator is closed.
            case 2: {
                List<TopicEntity> items = (List<TopicEntity>) msg.obj;
                boolean refresh = msg.arg1 == 1;
                adapter.reset();
                listView.onItemsLoaded(refresh, items);
                refreshLayout.refreshComplete();
                break;
            }
            case 3:
            case 4: {
                refreshLayout.refreshComplete();
                break;
            }
            // Cases 5 and 7 close the progress tip and redraw the list; cases 6 and 8 only close
            // the tip.
            case 5:
            case 7: {
                getProgressTip().dismiss();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            }
            case 6:
            case 8: {
                getProgressTip().dismiss();
                break;
            }
            // 下拉刷新超时
            case 500: {
                refreshLayout.refreshComplete();
                break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions outside the adapter's range are ignored.
        if (position >= 0 && position < adapter.getCount()) {
            TopicEntity topic = adapter.getTopic(position);
            TopicLoader loader = new TopicLoader(this, getProgressTip());
            loader.loadTopic(topic.getId());
        }
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Paging is turned off while the refresh runs. Any timeout already queued is removed, so
        // only one message 500 is pending; it closes the indicator five seconds later if nothing
        // else has.
        listView.setHasMoreItems(false);
        loadTopics(true);
        getHandler().removeMessages(500);
        getHandler().sendEmptyMessageDelayed(500, 5000);
    }

    @Override
    public void unfollow(TopicEntity topic) {
        // Same flow as follow, but a guest's login uses request code 12101 so the unfollow is
        // replayed.
        pendingTopic = topic;
        if (getAccountService().isGuest()) {
            LoginNavigator.startLoginForResult(this, 12101);
        } else {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                getToastTip().show(R.string.network_invalid);
                return;
            }
            getProgressTip().show(getString(R.string.progress_op_text), 300);
            FollowActions.delFollowTopic((int) topic.getId(), new TopicUnlikeCallback(this, topic));
        }
    }
}
