/*
 * Shows a user's profile header above a paged feed list, and switches between a login tip and the
 * feed depending on whether the header reports a logged-in, non-guest user. onCreateView builds
 * the list and the pull-to-refresh frame. onActivityCreated then adds the two list headers,
 * restores the user from the app data center or saved state, and creates a UserFeedController when
 * a feed should show. Account events and pull-to-refresh rebuild or reload through that
 * controller, which stays null while no feed is shown, so each use checks it first. onDestroyView
 * releases the header, controller, listeners and event observers.
 */
package la.jiangzhi.jz.ui.user.info;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.tencent.stat.StatService;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.DefaultAppInterface;
import la.jiangzhi.jz.R;
import account.AccountManager;
import la.jiangzhi.jz.data.entity.FeedEntity;
import la.jiangzhi.jz.data.entity.ScheduleEntity;
import la.jiangzhi.jz.data.entity.UserEntity;
import la.jiangzhi.jz.log.Log;
import la.jiangzhi.jz.ui.BaseActivity;
import la.jiangzhi.jz.ui.feed.BaseFeedListFragment;
import la.jiangzhi.jz.ui.widget.paging.PagingListView;

/**
 * Acts as its own item click listener, pull-to-refresh handler and nickname listener, so the list,
 * frame and header all report back to this instance.
 */
public class UserInfoFragment extends BaseFeedListFragment implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, PtrHandler, NickNameListener {


    private UserInfoHeadWidget headerView;
    /**
     * Package-private so UserInfoPageListener can read it; reloadUser and clearFeed replace it or
     * set it to null.
     */
    UserFeedController feedPresenter;
    private PtrClassicFrameLayout refreshLayout;
    private PagingListView listView;
    /**
     * Text view inside the second list header; visible only while a guest or logged-out user is
     * shown outside mode 2.
     */
    private View loginTipView;

    public UserInfoFragment() {
        Log.d("MainActivity",
                "new UserInfoFragment()");
    }

    @Override
    public AccountManager getAccountService() {
        // Looks up the account component by the "account" key; reloadUser reads the current user
        // id from it.
        return (AccountManager) ((DefaultAppInterface) App.getApp().getAppInterface()).getComponent("account");
    }


    private void applyDisplayMode(int displayMode) {
        // Mode 2 always shows the feed; in any other mode a guest or logged-out header user gets
        // the login tip instead. The mode is taken from the header.
        if ((headerView.isGuest() || !headerView.isLoggedIn()) &&
                headerView.getMode() != 2) {
            refreshLayout.setEnabled(false);
            loginTipView.setVisibility(View.VISIBLE);
            clearFeed();
        } else {
            loginTipView.setVisibility(View.GONE);
            refreshLayout.setEnabled(true);
            loadFeed();
        }
    }

    private void loadFeed() {
        if (feedPresenter != null) {
            // attachView runs each time, but the first page is requested only when the controller
            // holds no data yet, so switching back to the feed does not refetch.
            feedPresenter.attachView();
            if (!feedPresenter.hasLoadedData()) {
                feedPresenter.loadFeeds(headerView.getUserId(), true);
            }
        }
    }

    private void clearFeed() {
        // Turns off paging and empties the list so nothing from the previous user stays visible.
        listView.setLoadMoreEnabled(false);
        listView.setAdapter(null);
        feedPresenter = null;
    }

    private void reloadUser() {
        // Builds a user carrying only the current account id, which the header then refreshes
        // itself from.
        UserEntity userEntity = new UserEntity();
        userEntity.setId(getAccountService().getUserId());
        headerView.setUser(userEntity);
        headerView.refreshLayout();
        // Any old controller is released before being replaced or dropped, so at most one
        // controller is held for the shared list and refresh frame.
        if(headerView == null || headerView.isGuest() || !headerView.isLoggedIn()) {
            if (feedPresenter != null) {
                feedPresenter.release();
            }
            feedPresenter = null;
        } else {
            if (feedPresenter != null) {
                feedPresenter.release();
            }
            feedPresenter = new UserFeedController(getActivity(), listView, refreshLayout, headerView.getMode());
        }
        // applyDisplayMode then either shows the login tip or attaches the new controller and
        // loads its first page.
        applyDisplayMode(0);
    }

    @Override
    protected void onActivityClosed() {
        super.onActivityClosed();
        if (listView != null) {
            // Returns the list to its first row when the activity closes.
            listView.setSelection(0);
        }
    }

    @Override
    protected void removeFeedById(long feedId) {
        if (feedPresenter != null) {
            feedPresenter.removeFeed(feedId);
        }
    }

    @Override
    protected void onHandleMessage(Message message) {
        super.onHandleMessage(message);
        // Message 500 is the fallback scheduled by onRefreshBegin; it ends the pull-to-refresh
        // animation 5 seconds after a refresh starts.
        switch (message.what) {
            case 500:
                refreshLayout.refreshComplete();
                break;
        }
    }

    @Override
    public void onNickChanged(String nick) {
        // A null or empty nickname leaves the title alone, and the title is set only when the host
        // is a BaseActivity.
        if(nick != null && nick.length() > 0 && getActivity() instanceof BaseActivity) {
            ((BaseActivity)getActivity()).setTitleText(nick);
        }
        
    }

    @Override
    protected void refreshFeed(FeedEntity feedEntity) {
        // A refreshed feed is removed from the controller's list rather than redrawn in place.
        if (feedPresenter != null) {
            feedPresenter.removeFeed(feedEntity.getId());
        }
    }

    @Override
    protected void onRelatedChanged(ScheduleEntity scheduleEntity) {
        // Only mode 1 refetches the first page when a schedule relation changes.
        if (feedPresenter != null && headerView != null && headerView.getMode() == 1) {
            feedPresenter.loadFeeds(headerView.getUserId(), true);
        }
    }

    @Override
    public boolean handleOpEvent(int op, FeedEntity feedEntity) {
        // Declines every op event, so onOpEvent also returns false for all codes.
        return false;
    }

    @Override
    protected void onFeedsChanged() {
        if (headerView != null && feedPresenter != null) {
            feedPresenter.refreshList();
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
                                     View header) {
        // Allows a pull only when the list content is scrolled to its top, using the library's
        // default check.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content,
                header);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Mode defaults to 1 without arguments; with arguments but no "display_mode" key,
        // Bundle.getInt gives 0.
        int displayMode = 1;
        if (getArguments() != null) {
            displayMode = getArguments().getInt("display_mode");
        }
        headerView = new UserInfoHeadWidget(this, this, getProgressTip(), displayMode);
        // Two headers are added, the profile widget and then the login tip, which is why the click
        // handlers skip positions 0 and 1 and shift by 2.
        listView.addHeaderView(headerView);
        View loginTipHead = LayoutInflater.from(getActivity()).inflate(R.layout.widet_user_info_login_tip, null);
        loginTipView = loginTipHead.findViewById(R.id.tv_login_tip);
        listView.addHeaderView(loginTipHead);
        // 获取内存中的user
        UserEntity userEntity = (UserEntity) App.getApp().getDataCenter().getData(4);
        // Falls back to the user saved by onSaveInstanceState under "key_user" when the data
        // center holds none.
        if (userEntity == null && savedInstanceState != null) {
            userEntity = savedInstanceState.getParcelable("key_user");
        }
        headerView.setUser(userEntity);
        headerView.refreshLayout();
        // Guests or logged-out users outside mode 2 get no feed: mode 1 shows the login tip with
        // pull disabled, while other modes hide the tip and keep pull enabled.
        if ((headerView.isGuest() || !headerView.isLoggedIn()) && displayMode != 2) {
            if (displayMode == 1) {
                refreshLayout.setEnabled(false);
                loginTipView.setVisibility(View.VISIBLE);
            }  else {
                refreshLayout.setEnabled(true);
                loginTipView.setVisibility(View.GONE);
            }
            listView.setAdapter(null);
        } else {
            feedPresenter = new UserFeedController(getActivity(), listView, refreshLayout, displayMode);
            feedPresenter.attachView();
            // Cached feeds are shown first, then a fresh first page is requested for the same user
            // id.
            feedPresenter.loadCache(headerView.getUserId());
            loginTipView.setVisibility(View.GONE);
            refreshLayout.setEnabled(true);
            headerView.reload();
            feedPresenter.loadFeeds(headerView.getUserId(), true);
        }
        // Records an entry event with the stats service each time the host activity is created.
        StatService.trackCustomKVEvent(getActivity(), "onEnterUserFeed", null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (headerView != null) {
            // Forwards every result to the header while it exists.
            headerView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        int displayMode = 1;
        if (getArguments() != null) {
            displayMode = getArguments().getInt("display_mode");
        }
        // Only mode 1 subscribes to events 4 and 5; onDestroyView removes both subscriptions in
        // every mode.
        if (displayMode == 1) {
            App.getApp().getEventNotifyCenter().addObserver(4, this);
            App.getApp().getEventNotifyCenter().addObserver(5, this);
        }

        View view = inflater.inflate(R.layout.fragment_user_info, null);

        listView = (PagingListView) view.findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // The load-more listener reads feedPresenter at call time, so it always follows the
        // current controller.
        listView.setOnLoadMoreListener(new UserInfoPageListener(this));
        // Pauses image loading while the list scrolls or flings.
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));

        refreshLayout = (PtrClassicFrameLayout) view
                .findViewById(R.id.store_house_ptr_frame);
        refreshLayout.setPtrHandler(this);
        // Ties the last-update time shown in the refresh header to this fragment.
        refreshLayout.setLastUpdateTimeRelateObject(this);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The header is released and removed before the adapter is cleared; headerView is nulled
        // afterwards so later callbacks such as onEvent find it missing and do nothing.
        if (headerView != null) {
            headerView.release();
        }
        if (listView != null) {
            listView.setOnScrollListener(null);
            listView.setOnItemClickListener(null);
            listView.setOnItemLongClickListener(null);
            if (headerView != null) {
                listView.removeHeaderView(headerView);
            }

            listView.setOnLoadMoreListener(null);
            listView.setAdapter(null);
        }

        // The controller is released but the field is kept, so removal and refresh callbacks still
        // reach it until the view is recreated.
        if (feedPresenter != null) {
            feedPresenter.release();
        }
        if (refreshLayout != null) {
            refreshLayout.setPtrHandler(null);
            refreshLayout.destroy();
        }
        headerView = null;
        App.getApp().getEventNotifyCenter()
                .removeObserver(4, this);
        App.getApp().getEventNotifyCenter().removeObserver(5, this);
    }

    @Override
    public void onEvent(int code, Object eventArgs) {
        super.onEvent(code, eventArgs);
        switch (code) {
            case 4:
                if (headerView != null) {
                    // Event 4 resets the header's account state to 0 before rebuilding the user
                    // and controller; event 5 rebuilds only in mode 1.
                    headerView.setAccountState(0);
                    reloadUser();
                }
                break;
            case 5:
                if (headerView != null && headerView.getMode() == 1) {
                    reloadUser();
                }
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && headerView != null) {
            headerView.reload();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Positions 0 and 1 are the two headers; the controller receives indexes counted from the
        // first feed row, so position 2 becomes 0.
        if (position < 2) {// head
            return;
        }
        if (feedPresenter != null) {
            feedPresenter.onItemClick(parent, view, position - 2, id);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        if (position < 2) { // head
            return false;
        }
        // Ignores long presses while the refresh frame is displaced by a pull.
        if (refreshLayout.isFrameMoved()) {
            return false;
        }

        // Without a controller the long press is not consumed.
        return feedPresenter != null && feedPresenter.onItemLongClick(parent, view, position - 2, id);
    }

    @Override
    public boolean onOpEvent(int code, Object data) {
        // The payload must be a FeedEntity or null.
        return handleOpEvent(code, (FeedEntity) data);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (headerView != null) {
            headerView.onPause();
        }
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Paging is disabled while the first page reloads, and any pending 500 message is removed
        // before a new one is posted, so each refresh has a single 5-second timeout.
        listView.setLoadMoreEnabled(false);
        if (feedPresenter != null) {
            feedPresenter.loadFeeds(headerView.getUserId(), true);
        }
        headerView.reload();
        getHandler().removeMessages(500);
        getHandler().sendEmptyMessageDelayed(500, 5000);

    }

    @Override
    public void onResume() {
        super.onResume();
        headerView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (headerView != null && headerView.getUser() != null) {
            // Saved so onActivityCreated can restore the user when the data center has none.
            outState.putParcelable("key_user", headerView.getUser());
        }
        super.onSaveInstanceState(outState);
    }
}
