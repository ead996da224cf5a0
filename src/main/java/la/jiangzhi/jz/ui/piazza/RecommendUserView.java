/*
 * Grid of recommended users for the current account, requested eight at a time and kept hidden
 * until there is something to show. showRecommendations creates the adapter on first use and
 * either loads page 1 or, if users are already held, shows the grid at once. UserListCallback
 * posts the result back through the handler holder. onMessage fills the adapter, hides the view on
 * an empty result, and shows it only if requestShow set the visible flag first.
 */
package la.jiangzhi.jz.ui.piazza;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import java.util.List;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.DefaultAppInterface;
import la.jiangzhi.jz.R;
import account.AccountManager;
import la.jiangzhi.jz.data.entity.UserEntity;
import la.jiangzhi.jz.loader.DataLoaders;
import la.jiangzhi.jz.loader.DataSources;
import la.jiangzhi.jz.loader.DefaultDataLoaderImp;
import la.jiangzhi.jz.loader.PageLoader;
import la.jiangzhi.jz.ui.SafeHandlerHolder;
import la.jiangzhi.jz.ui.adapter.UserAdapter;
import la.jiangzhi.jz.ui.user.UserNavigator;

public class RecommendUserView extends FrameLayout
        implements Handler.Callback, AdapterView.OnItemClickListener {

    private PageLoader<UserEntity> userLoader;
    private View container;
    private GridView gridView;
    private UserAdapter adapter;
    private SafeHandlerHolder messageHandler = new SafeHandlerHolder(this);
    /**
     * Never changes here, so only the first page of recommendations is requested.
     */
    private int pageNo = 1;
    private boolean visible = false;
    private Activity activity;

    public RecommendUserView(Activity activity) {
        super(activity);
        this.activity = activity;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_recommend_user, this);
        gridView = (GridView) findViewById(R.id.gridView);
        gridView.setOnItemClickListener(this);
        container = findViewById(R.id.container_remcommend_user);
        container.setVisibility(GONE);

        this.userLoader = new DefaultDataLoaderImp<UserEntity>();
    }

    private void loadUsers() {
        // The current account's user id keys both the source and the loader, with eight users per
        // page.
        userLoader.loadFromSources(pageNo, 8,
                DataSources.userRecommendSource(getAccount().getUserId()),
                DataLoaders.userRecommendLoader(getAccount().getUserId()),
                new UserListCallback(messageHandler.getHandler()));
    }

    public AccountManager getAccount() {
        // Looks up the app's account component by name; the casts throw if either object is of
        // another type.
        return (AccountManager) ((DefaultAppInterface)App.getApp().getAppInterface()).getComponent("account");
    }

    public void showRecommendations() {
        if (adapter == null) {
            adapter = new UserAdapter(getContext());
        }
        gridView.setAdapter(adapter);
        // The adapter lives in a field, so only a call that finds it empty triggers a load.
        if (adapter.getCount() == 0) {
            loadUsers();
        } else { //force show
            container.setVisibility(VISIBLE);
        }
    }

    // 1: recommended users returned
    protected void onMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                List<UserEntity> data = (List<UserEntity>) msg.obj;
                if (adapter != null) {
                    adapter.setUsers(data);
                    adapter.notifyDataSetChanged();
                }
                // A null or empty list hides the grid and clears the visible flag; a non-empty one
                // stays hidden unless requestShow came earlier.
                if (data == null || data.size() == 0) {
                    hide();
                } else {
                    if (visible) {
                        container.setVisibility(VISIBLE);
                    }
                }
            }
            break;
        }
    }

    /**
     * Only records the request; the container becomes visible on the next non-empty result.
     */
    public void requestShow() {
        visible = true;
    }

    public void hide() {
        visible = false;
        container.setVisibility(GONE);
    }

    public void releaseHandler() {
        if (messageHandler != null) {
            messageHandler.release();
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        onMessage(message);
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The grid has no headers, so the position indexes the adapter directly, and out-of-range
        // positions are ignored.
        if (position >= 0 && position < adapter.getCount()) {
            UserEntity entity = adapter.getUser(position);

            UserNavigator.openUserInfo(activity, entity);
        }
    }
}
