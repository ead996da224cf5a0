/*
 * Lists the account's reply messages with pull-to-refresh and paging, backed by a CachedPageLoader
 * set up for the current user id. Loads report through MessageLoadCallback, which posts results to
 * this activity's handler. onHandleMessage fills the PagingListView, toggles the empty tip and the
 * clear button, and ends any refresh. onResume clears the adapter, loads the local first page,
 * then starts a network load. Tapping an item dispatches on its type; the feed and fans cases
 * first call DbTasks.updateSortOrder.
 */
package la.jiangzhi.jz.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.DefaultAppInterface;
import la.jiangzhi.jz.R;
import account.AccountManager;
import la.jiangzhi.jz.data.DbTasks;
import la.jiangzhi.jz.data.entity.ArticleEntity;
import la.jiangzhi.jz.loader.CachedPageLoader;
import la.jiangzhi.jz.loader.DataLoaderImpV2;
import la.jiangzhi.jz.loader.DataLoaders;
import la.jiangzhi.jz.loader.DataSources;
import la.jiangzhi.jz.cache.db.PagedDataSource;
import la.jiangzhi.jz.log.Log;
import la.jiangzhi.jz.ui.BaseActivity;
import la.jiangzhi.jz.ui.adapter.MessageListAdapter;
import la.jiangzhi.jz.ui.feed.FeedDetailLoader;
import la.jiangzhi.jz.ui.user.info.FansUserListActivity;
import la.jiangzhi.jz.ui.widget.paging.PagingListView;

public class MessageListActivity extends BaseActivity implements AdapterView.OnItemClickListener, PtrHandler {

    private TextView emptyTipView;
    private PtrClassicFrameLayout refreshLayout;
    /**
     * Package-visible so MessageFeedListener can reload it; onCreate sets it up with the reply
     * source and loader for the current user.
     */
    CachedPageLoader<ArticleEntity> messageStore;
    private AccountManager accountInfo;
    /**
     * Also cleared by MessageFeedListener and relayoutTitleBar before a fresh first page arrives.
     */
    MessageListAdapter messageAdapter;
    private PagingListView listView;
    private int page = 1;

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.fade_out);
    }

    /**
     * Only messages with a non-empty cover open. The cover is passed as the page URL, and no name
     * extra is sent, so the default title shows.
     */
    private void openSystemMessage(ArticleEntity msg) {
        if (msg.getCover() != null && !msg.getCover().isEmpty()) {
            Intent intent = new Intent();
            intent.putExtra(JiangZhiMessageActivity.SYS_MSG_URI, msg.getCover());
            intent.setClass(this, JiangZhiMessageActivity.class);
            startActivity(intent);
        }
    }

    /**
     * The flag does not choose the page; it picks the reply code. True yields what=2, which clears
     * the adapter before setting data; false yields what=1, which sets data without clearing.
     */
    void loadMessages(boolean more) {
        messageStore.loadPage(page, 10, new MessageLoadCallback(getHandler(), more));
    }

    private void deleteMessage(ArticleEntity entity) {
        // Code 2 and the entity id go to DbTasks.updateSortOrder before the feed loads; the long
        // id is narrowed to int for loadFeed.
        DbTasks.updateSortOrder(2, entity.getId());
        new FeedDetailLoader(this, getProgressTip(), new MessageFeedListener(this))
                .loadFeed((int) entity.getId());
    }

    /**
     * Runs on the clear dialog's confirm. Code 0 with id 0 goes to DbTasks, then the local first
     * page reloads as what=1, so an empty result shows the tip.
     */
    final void relayoutTitleBar() {
        Log.i("MessageListActivity", "clear all message");
        messageAdapter.clear();
        DbTasks.updateSortOrder(0, 0L);
        messageStore.loadLocalPage(1, 10, new MessageLoadCallback(getHandler(), false));
    }

    private void openFansList() {
        DbTasks.updateSortOrder(1, 0L);
        Intent mfList = new Intent(this, FansUserListActivity.class);
        // PagedDataSource encodes the user id before it is passed to the fans screen as user_id.
        mfList.putExtra("user_id", PagedDataSource.encodeId(accountInfo.getUserId()));
        mfList.putExtra("title_res", R.string.user_my_fans_title);
        startActivity(mfList);
    }

    // 1: page loaded, 2: page loaded after refresh, 3/4: load finished, 500: refresh timeout
    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                List<ArticleEntity> msgList = (List<ArticleEntity>) msg.obj;
                // arg1 carries the loader's more flag set in MessageLoadCallback.onLoaded. A null
                // or empty list shows the header tip and disables the clear button.
                boolean hasMore = (msg.arg1 == 1);
                listView.setData(hasMore, msgList);

                if (msgList == null || msgList.size() == 0) {
                    emptyTipView.setVisibility(View.VISIBLE);
                    setRightTextBtnEnable(false);
                } else {
                    setRightTextBtnEnable(true);
                    emptyTipView.setVisibility(View.GONE);
                }
                break;

            case 2:
                List<ArticleEntity> msgList2 = (List<ArticleEntity>) msg.obj;
                boolean hasMore2 = (msg.arg1 == 1);
                // A refresh result replaces the list: the adapter is emptied before setData, and
                // the pull-to-refresh spinner is stopped.
                messageAdapter.clear();
                listView.setData(hasMore2, msgList2);
                refreshLayout.refreshComplete();

                if (msgList2 == null || msgList2.size() == 0) {
                    emptyTipView.setVisibility(View.VISIBLE);
                    setRightTextBtnEnable(false);
                } else {
                    setRightTextBtnEnable(true);
                    emptyTipView.setVisibility(View.GONE);
                }
                break;

            // Codes 3 and 4 come from onLoadTime, with the cost in ms in arg1; either one ends a
            // running refresh.
            case 3:
                refreshLayout.refreshComplete();
                break;

            case 4:
                refreshLayout.refreshComplete();
                break;

            // Fallback posted by onRefreshBegin that ends the refresh after 5 seconds if no result
            // has arrived.
            case 500:
                refreshLayout.refreshComplete();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messages);
        setTitleText(R.string.msg_activity_title);
        setLeftBtnBg(R.drawable.ic_back);
        setRightTextBtn(R.string.msg_clear, new ClearMessageClickListener(this));

        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.store_house_ptr_frame);
        refreshLayout.setPtrHandler(this);
        refreshLayout.setLastUpdateTimeRelateObject(this);

        // The account component must be fetched before messageStore.setup, which passes its user
        // id to both the source and the loader.
        accountInfo = (AccountManager) ((DefaultAppInterface) App.getApp().getAppInterface()).getComponent("account");
        messageStore = new DataLoaderImpV2<ArticleEntity>();
        messageStore.setup("MessageListActivity", DataSources.replySource(accountInfo.getUserId()), DataLoaders.replyLoader(accountInfo.getUserId()));
        listView = (PagingListView) findViewById(R.id.listview);

        View emptyView = LayoutInflater.from(this).inflate(R.layout.widget_msg_empty, null);
        // The empty tip is a list header, so item positions in onItemClick are shifted by one.
        listView.addHeaderView(emptyView);
        emptyTipView = (TextView) emptyView.findViewById(R.id.tv_recommendusers_tip);
        emptyTipView.setText(R.string.msg_empty);
        listView.setOnItemClickListener(this);
        listView.setOnLoadMoreListener(new MessageLoadMoreListener(this));
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));

        messageAdapter = new MessageListAdapter(this);
        listView.setAdapter(messageAdapter);
    }

    @Override
    protected void onDestroy() {
        // The handler and adapter are detached before super.onDestroy, so these views drop their
        // links back to this activity.
        if (refreshLayout != null) {
            refreshLayout.setPtrHandler(null);
            refreshLayout.destroy();
        }
        if (listView != null) {
            listView.setAdapter(null);
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the empty-tip header
        if (position >= 1 && position < messageAdapter.getCount() + 1) {
            // For example, with 3 messages, positions 1 to 3 map to adapter indexes 0 to 2, and
            // any position past the adapter is ignored.
            ArticleEntity entity = messageAdapter.getMessage(position - 1);
            switch (entity.getType()) {
                case 1:
                    openSystemMessage(entity);
                    break;

                case 2:
                case 3:
                case 4:
                    deleteMessage(entity);
                    break;

                case 5:
                    openFansList();
                    break;
            }
        }
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Paging is disabled while refreshing. Any earlier 500 message is removed, so only one
        // 5-second timer is pending.
        listView.setLoadMoreEnabled(false);
        loadMessages(true);
        getHandler().removeMessages(500);
        getHandler().sendEmptyMessageDelayed(500, 5 * 1000L);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume rebuilds the list: clear, local first page (what=1), then a network load
        // (what=2) that replaces it.
        messageAdapter.clear();
        messageStore.loadLocalPage(1, 10, new MessageLoadCallback(getHandler(), false));
        loadMessages(true);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }
}
