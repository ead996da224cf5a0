/*
 * Base screen for a paged list of users. Subclasses supply the title, a cache key, a list source
 * and a refresh source, and onCreate hands them to a caching page loader. Startup shows the cached
 * first page and then requests a fresh one in pages of 15, whose results reach the UI handler as
 * messages. Follow and unfollow taps send guests to login first and replay the same action on a
 * successful result, using pendingUser.
 */
package la.jiangzhi.jz.ui.user.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.tencent.stat.StatService;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.R;
import la.jiangzhi.jz.data.entity.UserEntity;
import event.EventListener;
import la.jiangzhi.jz.loader.CachedPageLoader;
import la.jiangzhi.jz.loader.DataLoaderImpV2;
import la.jiangzhi.jz.loader.DataSource;
import la.jiangzhi.jz.cache.db.PagedDataSource;
import la.jiangzhi.jz.ui.BaseActivity;
import la.jiangzhi.jz.ui.adapter.UserFollowListener;
import la.jiangzhi.jz.ui.adapter.UserListAdapter;
import la.jiangzhi.jz.ui.social.FollowActions;
import la.jiangzhi.jz.ui.user.UserNavigator;
import la.jiangzhi.jz.ui.utils.LoginNavigator;
import la.jiangzhi.jz.ui.widget.paging.PagingListView;
import la.jiangzhi.jz.util.NetworkUtils;

public abstract class UserListActivity extends BaseActivity implements AdapterView.OnItemClickListener, PtrHandler, EventListener, UserFollowListener {

    public final static String INTENT_DATA_EXTRA_TITLE = "title_res";
    public final static String INTENT_DATA_EXTRA_USERID = "user_id";

    /**
     * Title resource from the intent or saved state; subclasses return it from getTitleRes.
     */
    protected int titleRes;
    /**
     * Decoded from the string user_id extra; onSaveInstanceState keeps it across recreation as a
     * long.
     */
    protected long userId;

    /**
     * Package-visible, so other classes in this package can read or advance it; loadPage resets it
     * to 1 for a refresh.
     */
    int page = 1;
    private UserListAdapter adapter;
    private PagingListView listView;
    private CachedPageLoader<UserEntity> pager;
    /**
     * User whose follow or unfollow is waiting on login; onActivityResult replays the action with
     * it.
     */
    private UserEntity pendingUser;
    private PtrClassicFrameLayout refreshLayout;

    protected abstract int getTitleRes();

    protected abstract String getCacheKey();

    protected abstract DataSource<UserEntity> createListSource();

    protected abstract DataSource<UserEntity> createRefreshSource();


    /**
     * With show true it restarts at page 1, and the same flag goes to both the loader call and the
     * listener; with false it requests whatever page the field currently holds, 15 items per page.
     */
    void loadPage(boolean show) {
        if (show) page = 1;
        pager.loadPageRefresh(page, 15, new UserListListener(getHandler(), show), show);
    }

    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                listView.setItems(msg.arg1 == 1, (List<UserEntity>) msg.obj);
                break;
            case 2:
                // Clears the adapter first so a refreshed first page replaces the old rows instead
                // of extending them, then ends the pull-to-refresh spinner.
                adapter.clearItems();
                listView.setItems(msg.arg1 == 1, (List<UserEntity>) msg.obj);
                refreshLayout.refreshComplete();
                break;
            case 3:
                refreshLayout.refreshComplete();
                break;
            case 4:
                refreshLayout.refreshComplete();
                break;
            // Cases 5 and 7 hide the progress tip that follow and unfollow show and redraw the
            // rows so a changed follow state appears; cases 6 and 8 only hide it.
            case 5:
            case 7:
                getProgressTip().hide();
                if (adapter != null)
                    adapter.notifyDataSetChanged();
                break;
            case 6:
            case 8:
                getProgressTip().hide();
                break;
            // 下拉刷新超时
            case 500:
                // Sent by onRefreshBegin after 5000 ms, so the spinner stops even if no result
                // arrives.
                refreshLayout.refreshComplete();
                break;
        }
    }

    @Override
    protected void onTitleBarReady() {
        super.onTitleBarReady();
        // listView stays null until onCreate has set up the views.
        if (listView != null)
            listView.setSelection(0);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void finish() {
        super.finish();
        // No enter animation; the closing screen just fades out.
        overridePendingTransition(0, R.anim.fade_out);
    }

    @Override
    public void follow(UserEntity user) {
        // Stored before the guest check so the action can be replayed after login, which returns
        // with request code 12100.
        pendingUser = user;
        if (getAccountService().isGuest()) {
            LoginNavigator.startLoginForResult(this, 12100);
        } else {
            // Without network only a toast is shown, and pendingUser stays set.
            if (!NetworkUtils.isNetworkAvailable(this)) {
                this.getToastTip().show(R.string.network_invalid);
                return;
            } else {
                StatService.trackCustomKVEvent(this, "onClickUserFollow", null);
                this.getProgressTip().show(getString(R.string.progress_op_text), 500L);
                // The long id is cast to int, which keeps only its low 32 bits.
                FollowActions.addFollowUser((int) user.getId(), new UserFollowCallback(this, user));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled login takes no action but leaves pendingUser set.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 登录后继续关注
                case 12100:
                    if (pendingUser != null)
                        follow(pendingUser);
                    break;
                // 登录后继续取消关注
                case 12101:
                    if (pendingUser != null)
                        unFollow(pendingUser);
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the possible early return; onDestroy still runs after an early finish,
        // and its null checks cover views that were never created.
        App.getApp().getEventNotifyCenter().register(5, this);
        if (null != savedInstanceState) {
            titleRes = savedInstanceState.getInt(INTENT_DATA_EXTRA_TITLE);
            userId = savedInstanceState.getLong(INTENT_DATA_EXTRA_USERID);
        } else {
            titleRes = getIntent().getIntExtra(INTENT_DATA_EXTRA_TITLE, 0);
            String tmpUserId = getIntent().getStringExtra(INTENT_DATA_EXTRA_USERID);
            // Without a user id the screen closes at once; userId stays 0 and nothing is loaded.
            if (tmpUserId == null) {
                finish();
                return;
            } else {
                userId = PagedDataSource.decodeId(tmpUserId);
            }
        }

        setContentView(R.layout.activity_user_list);

        setTitleText(getTitleRes());
        setLeftBtnBg(R.drawable.ic_back);
        hideRightBtn();

        refreshLayout = (PtrClassicFrameLayout) this.findViewById(R.id.store_house_ptr_frame);
        refreshLayout.setPtrHandler(this);
        refreshLayout.setLastUpdateTimeRelateObject(this);

        listView = (PagingListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
        listView.setLoadMoreListener(new UserListPagingListener(this));
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));

        adapter = new UserListAdapter(this);
        adapter.setFollowListener(this);
        listView.setAdapter(adapter);
        pager = new DataLoaderImpV2<UserEntity>();

        // The loader must be set up before either load call below, using the sources the subclass
        // supplies.
        pager.setup(getCacheKey(), createListSource(), createRefreshSource());

        // Shows the cached first page at once, and loadPage(true) then fetches a fresh first page.
        pager.loadLocalPage(1, 15, new UserListListener(getHandler(), false));
        loadPage(true);
    }

    @Override
    protected void onDestroy() {
        if (listView != null) {
            // Detaching the listeners and adapter drops the references the views hold back to this
            // activity.
            listView.setOnScrollListener(null);
            listView.setOnItemClickListener(null);
            listView.setLoadMoreListener(null);
            listView.setAdapter(null);
        }
        if (refreshLayout != null) {
            refreshLayout.setPtrHandler(null);
            refreshLayout.destroy();
        }
        super.onDestroy();
        App.getApp().getEventNotifyCenter().unregister(5, this);
    }

    @Override
    public void onEvent(int event, Object data) {
        switch (event) {
            case 5:
                // The reload runs 100 ms later on the handler rather than inside the event
                // callback.
                getHandler().postDelayed(new ReloadRunnable(this), 100L);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions outside the adapter's range, such as -1 or one past the last user, are
        // ignored.
        if (position >= 0 && position < this.adapter.getCount()) {
            UserNavigator.openUserInfo(this, adapter.getUser(position));
        }
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Clears the load-more state before restarting the list at page 1.
        listView.setLoadingMore(false);
        loadPage(true);
        // Drops any earlier timeout, so each pull gets a full 5 seconds before message 500 forces
        // completion.
        getHandler().removeMessages(500);
        getHandler().sendEmptyMessageDelayed(500, 5000);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt(INTENT_DATA_EXTRA_TITLE, titleRes);
        outState.putLong(INTENT_DATA_EXTRA_USERID, userId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void unFollow(UserEntity user) {
        // Same flow as follow, but login replays it through request code 12101 and the result goes
        // to UserActionCallback.
        pendingUser = user;
        if (getAccountService().isGuest()) {
            LoginNavigator.startLoginForResult(this, 12101);
        } else {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                this.getToastTip().show(R.string.network_invalid);
                return;
            } else {
                StatService.trackCustomKVEvent(this, "onClickUserUnFollow", null);
                this.getProgressTip().show(getString(R.string.progress_op_text), 500L);
                FollowActions.delFollowUser((int) user.getId(), new UserActionCallback(this, user));
            }
        }
    }

}
