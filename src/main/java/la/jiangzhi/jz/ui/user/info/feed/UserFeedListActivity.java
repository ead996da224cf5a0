/*
 * Shows one user's feeds in a pull-to-refresh paging list; subclasses supply the layout, the
 * adapter and the feed type. onCreate reads the title and user id, wires up the list and builds a
 * loader keyed by user id and feed type. It then shows the cached first page and starts a network
 * refresh. Every load reports back through FeedListCallback as a handler message, which
 * onHandleMessage applies to the list and the refresh frame. The page counter is shared with
 * PageLoadListener, which raises it before calling loadFeeds(false), while a refresh resets it to
 * 1.
 */
package la.jiangzhi.jz.ui.user.info.feed;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

import la.jiangzhi.jz.R;
import la.jiangzhi.jz.data.entity.FeedEntity;
import la.jiangzhi.jz.loader.CachedPageLoader;
import la.jiangzhi.jz.loader.DataLoaderImpV2;
import la.jiangzhi.jz.loader.DataLoaders;
import la.jiangzhi.jz.loader.DataSources;
import la.jiangzhi.jz.cache.db.PagedDataSource;
import la.jiangzhi.jz.ui.feed.FeedActivityBase;
import la.jiangzhi.jz.ui.feed.FeedDetailLoader;
import la.jiangzhi.jz.ui.feed.adapter.BaseFeedAdapter;
import la.jiangzhi.jz.ui.feed.item.BaseFeedItemView;
import la.jiangzhi.jz.ui.widget.paging.PagingListView;

public abstract class UserFeedListActivity extends FeedActivityBase implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, PtrHandler {

    public static final String INTENT_DATA_EXTRA_TITLE = "title_res";
    public static final String INTENT_DATA_EXTRA_USERID = "user_id";
    private PtrClassicFrameLayout refreshLayout;
    private PagingListView listView;
    private int titleRes;
    private long userId;
    private CachedPageLoader<FeedEntity> feedLoader;
    /**
     * Page number of the latest request, starting at 1; it is package-private so PageLoadListener
     * can advance it.
     */
    int page = 1;

    protected int getLayoutId() {
        return R.layout.activity_user_feeds;
    }

    protected abstract BaseFeedAdapter<FeedEntity> createAdapter();

    protected abstract int getFeedType();

    @Override
    protected void onTitleBarReady() {
        // Scrolls back to the first row, guarded because listView is only assigned partway through
        // onCreate.
        if (listView != null) {
            listView.setSelection(0);
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Lets a pull start only when the library's default check reports that the content can be
        // pulled down, as it can at the top of the list.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void finish() {
        super.finish();
        // No enter animation for the screen underneath, and a fade-out for the closing one.
        overridePendingTransition(0, R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // A restored instance takes the title and user id from its saved state, which
        // onSaveInstanceState wrote under the same keys as the intent extras.
        if (savedInstanceState != null) {
            titleRes = savedInstanceState.getInt(INTENT_DATA_EXTRA_TITLE);
            userId = savedInstanceState.getLong(INTENT_DATA_EXTRA_USERID);
        } else {
            titleRes = getIntent().getIntExtra(INTENT_DATA_EXTRA_TITLE, 0);
            String id = getIntent().getStringExtra(INTENT_DATA_EXTRA_USERID);
            // Without a user id nothing can be loaded, so the screen closes before any view or
            // loader is set up.
            if (id == null) {
                finish();
                return;
            }
            userId = PagedDataSource.decodeId(id);
        }
        setTitleText(titleRes);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.store_house_ptr_frame);
        refreshLayout.setPtrHandler(this);
        refreshLayout.setLastUpdateTimeRelateObject(this);

        listView = (PagingListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setOnLoadMoreListener(new PageLoadListener(this));
        // feedStore is inherited; the subclass chooses the adapter type, and the adapter gets this
        // activity as its listener.
        feedStore = createAdapter();
        feedStore.setListener(this);
        listView.setAdapter(feedStore);
        feedLoader = new DataLoaderImpV2<>();
        feedLoader.setup("", DataSources.feedSourceByUserType(userId, getFeedType()), DataLoaders.feedLoaderByUserType(userId,
                getFeedType()));
        // The cached first page of 15 items is shown before the network refresh below replaces it.
        feedLoader.loadLocalPage(page, 15, new FeedListCallback(getHandler(), false));
        loadFeeds(true);
    }

    void loadFeeds(boolean refresh) {
        // A refresh always restarts at page 1; for a next-page load the caller has already
        // advanced page.
        if (refresh) {
            page = 1;
        }
        // The callback carries the same flag, so the results come back as code 2 (replace) or code
        // 1 (append).
        feedLoader.loadPageRefresh(page, 15, new FeedListCallback(getHandler(), refresh), refresh);
    }

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View view, int position, long paramLong) {
        // Positions outside the adapter's range are ignored.
        if (position >= 0 && position < feedStore.getCount()) {
            FeedEntity holder = (FeedEntity) feedStore.getItem(position);
            FeedDetailLoader.openDetail(this, holder);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> paramAdapterView, View view, int position, long paramLong) {
        boolean b = false;
        if (position >= 0 && position < feedStore.getCount()) {
            // No menu opens while the pull-to-refresh frame is displaced, so a pull gesture does
            // not also open the options. Returning true only when the menu opened consumes the
            // long press.
            if ((!refreshLayout.isFrameMoved())) {
                FeedEntity data = (FeedEntity) feedStore.getItem(position);
                BaseFeedItemView.showMoreOps(this, data, this);
                b = true;
            }
        }
        return b;
    }

    // 1: more loaded, 2: refreshed list, 3/4: load/refresh finished, 500: refresh timeout
    @Override
    protected void onHandleMessage(Message msg) {
        boolean hasMore = false;
        // obj is a list only for codes 1 and 2. For codes 3 and 4, arg1 holds the load time, so
        // hasMore means something only for the list codes.
        List<FeedEntity> data = (List<FeedEntity>) msg.obj;
        if (msg.arg1 == 1) {
            hasMore = true;
        }
        switch (msg.what) {
            case 1:
                listView.setData(hasMore, data);
                break;
            case 2:
                // Clearing first makes a refresh replace the list rather than append to it.
                feedStore.clear();
                listView.setData(hasMore, data);
                refreshLayout.refreshComplete();
                break;
            case 3:
                refreshLayout.refreshComplete();
                break;
            case 4:
                refreshLayout.refreshComplete();
                break;
            case 500:
                refreshLayout.refreshComplete();
                break;
        }
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Load-more is switched off during a refresh, so a page load cannot run alongside the
        // reload of page 1.
        listView.setLoadMoreEnabled(false);
        loadFeeds(true);
        // Removing any pending timeout before posting a new one keeps only one pending. For
        // example, a second pull 3 s into a refresh restarts the 5000 ms window.
        getHandler().removeMessages(500);
        getHandler().sendEmptyMessageDelayed(500, 5000);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt(INTENT_DATA_EXTRA_TITLE, titleRes);
        // The page number is not saved, so a restored screen starts again from page 1.
        outState.putLong(INTENT_DATA_EXTRA_USERID, userId);
        super.onSaveInstanceState(outState);
    }


}
