/*
 * Question detail screen. The question feed sits in row 0 of a TypedFeedAdapter, and its answers
 * are paged below it through a CachedPageLoader, 10 per page. loadComments starts each load with a
 * WeakLoadCallback on this activity's Handler, and onHandleMessage applies the results,
 * re-inserting the question whenever page 1 is shown. Pull-to-refresh reloads from the network and
 * also arms a five-second fallback that ends the refresh animation. Tapping the post area opens
 * the answer editor, after a login round trip for guests or signed-out users.
 */
package la.jiangzhi.jz.ui.feed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.tencent.stat.StatService;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.R;
import la.jiangzhi.jz.data.entity.FeedEntity;
import la.jiangzhi.jz.data.entity.ScheduleEntity;
import la.jiangzhi.jz.loader.CachedPageLoader;
import la.jiangzhi.jz.loader.DataLoaderImpV2;
import la.jiangzhi.jz.loader.DataLoaders;
import la.jiangzhi.jz.loader.DataSources;
import la.jiangzhi.jz.ui.editfeed.EditFeedActivity;
import la.jiangzhi.jz.ui.feed.adapter.TypedFeedAdapter;
import la.jiangzhi.jz.ui.feed.item.BaseFeedItemView;
import la.jiangzhi.jz.ui.utils.LoginNavigator;
import la.jiangzhi.jz.ui.widget.paging.PagingListView;
import la.jiangzhi.jz.util.DensityUtil;

public class QFeedDetailActivity extends FeedActivityBase
        implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, PtrHandler {
    private TypedFeedAdapter adapter;
    private PagingListView listView;

    FeedEntity feedEntity;
    private PtrClassicFrameLayout refreshLayout;
    private View postContainer;
    private CachedPageLoader<FeedEntity> pagingLoader;
    /**
     * Page the next load will request; reset loads set it back to 1.
     */
    int nextPage = 1;

    /**
     * reset restarts at page 1. With fromLocal only the cached page is read; otherwise a network
     * refresh of the page is requested with the same reset flag.
     */
    final void loadComments(boolean reset, boolean fromLocal) {
        if (reset)
            nextPage = 1;
        if (fromLocal) {
            pagingLoader.loadLocalPage(nextPage, 10, new WeakLoadCallback(getHandler(), reset));
        } else {
            pagingLoader.loadPageRefresh(nextPage, 10, new WeakLoadCallback(getHandler(), reset), reset);
        }
    }

    /**
     * Called on a fresh or just-cleared adapter, so the question lands in row 0, which onItemClick
     * relies on.
     */
    private void showFeedInList() {
        List<FeedEntity> feeds = new ArrayList<FeedEntity>();
        feeds.add(feedEntity);
        adapter.addEntities(feeds);
    }

    private void openAnswerEditor() {
        StatService.trackCustomKVEvent(this, "onClickAnwserQuestion", null);
        Intent intent = new Intent(this, EditFeedActivity.class);
        intent.putExtra("TOPIC_NAME",
                feedEntity.getTopic().getName());
        // The question text is the topic name in corner brackets followed by the question content;
        // the parent id is narrowed to int.
        intent.putExtra("QUESTION", "「" + feedEntity.getTopic().getName() + "」" + feedEntity.getContent());
        intent.putExtra("FEED_TYPE", 6);
        intent.putExtra("PARENT_ID", (int) feedEntity.getId());
        startActivity(intent);
    }

    @Override
    protected void removeFeedById(long id) {
        // Deleting the question itself closes the screen; deleting any other feed only drops its
        // row.
        if (feedEntity != null && id == feedEntity.getId()) {
            finish();
        } else {
            if (adapter != null) {
                adapter.removeById(id);
            }
        }
    }

    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            // Non-refresh result: on page 1 the adapter is cleared and the question re-added
            // before the items are handed to the list view.
            case 1: {
                List commentItems = (List) msg.obj;
                boolean hasNext = msg.arg1 == 1;
                if (nextPage == 1) {
                    adapter.clear();
                    showFeedInList();
                }
                listView.setItems(hasNext, commentItems);
            }
            break;

            // Refresh result: the adapter is rebuilt from the question, the items are handed over
            // and the pull-to-refresh animation ends.
            case 2: {
                List commentItems = (List) msg.obj;
                boolean hasNext = msg.arg1 == 1;
                adapter.clear();
                showFeedInList();
                listView.setItems(hasNext, commentItems);
                refreshLayout.refreshComplete();
            }
            break;

            case 3:
                refreshLayout.refreshComplete();
                break;

            case 4:
                refreshLayout.refreshComplete();
                break;

            // Fallback posted by onRefreshBegin five seconds after a pull; it ends the animation
            // even when no result arrives.
            case 500:
                refreshLayout.refreshComplete();
                break;
        }
    }

    @Override
    protected void updateFeed(FeedEntity feedEntity) {
        // Mirrors removeFeedById: an update to the question closes the screen, and any other
        // updated feed is removed from the list by entity.
        if ((this.feedEntity != null) && (feedEntity != null) && (feedEntity.getId() == this.feedEntity.getId())) {
            finish();
        } else {
            if (adapter != null) {
                adapter.removeEntity(feedEntity);
            }
        }
    }

    @Override
    protected void onDataEvent(ScheduleEntity feedEntity) {
        if (feedEntity != null) {
            if (this.feedEntity != null) {
                // Only a schedule change for this question's feed triggers a network reload from
                // page 1.
                if (feedEntity.getFeedId() == this.feedEntity.getId()) {
                    loadComments(true, false);
                }
            }
        }
    }

    @Override
    protected void onTitleBarReady() {
        super.onTitleBarReady();
        if (listView != null) {
            // Once the title bar is laid out, the list is scrolled back to its first row.
            listView.setSelection(0);
        }
    }

    @Override
    protected void relayoutTitleBar() {
        super.relayoutTitleBar();
    }


    @Override
    public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.fade_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 12001 is the request code onClick uses for the login screen; a successful login
        // continues into the answer editor.
        if (requestCode == 12001
                && resultCode == RESULT_OK) {
            openAnswerEditor();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.container_post:
                // Guests and signed-out users must log in first; onActivityResult then resumes the
                // flow.
                if (getAccountService().isGuest() || !getAccountService().isLoggedIn()) {
                    LoginNavigator.startLoginForResult(this, 12001);
                } else {
                    openAnswerEditor();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qfeed_details);
        setLeftBtnBg(R.drawable.ic_back);
        setRightBtnBg(R.drawable.btn_more_white, new QFeedActionClickListener(this));

        // Data center key 1 supplies the question. After recreation it is restored from the
        // "key_data" parcel saved in onSaveInstanceState; with neither, the screen closes at once.
        feedEntity = (FeedEntity) App.getApp().getDataCenter().get(1);
        if (feedEntity == null && savedInstanceState != null) {
            feedEntity = (FeedEntity) savedInstanceState.getParcelable("key_data");
        }

        if (feedEntity == null) {
            finish();
            return;
        }
        setTitleText(getString(R.string.feed_qdetail_title));
        postContainer = findViewById(R.id.container_post);
        postContainer.setOnClickListener(this);

        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.store_house_ptr_frame);
        refreshLayout.setPtrHandler(this);
        refreshLayout.setLastUpdateTimeRelateObject(this);

        listView = (PagingListView) findViewById(R.id.listview);
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        listView.setOnLoadMoreListener(new QFeedPagingListener(this));
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        adapter = new TypedFeedAdapter(this);

        showFeedInList();

        // A blank, non-selectable footer 42dp high is added below the last row.
        View footer = new View(this);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dpToPx(this, 42.0F));
        footer.setLayoutParams(lp);
        listView.addFooterView(footer, null, false);

        listView.setAdapter(adapter);

        pagingLoader = new DataLoaderImpV2<FeedEntity>();
        // Both the data source and the loader are keyed by the question's id, narrowed to int.
        pagingLoader.setup("",
                DataSources.rankedFeedSourceByType((int) feedEntity.getId()),
                DataLoaders.feedLoaderByCategory((int) feedEntity.getId()));

        // The cached page is requested first, then a network refresh from page 1.
        loadComments(false, true);
        loadComments(true, false);

        Properties properties = new Properties();
        // The stat property is the topic name and the content joined with hash signs, as
        // "#name#content".
        properties.put("questionName",
                "#"
                        + feedEntity.getTopic().getName()
                        + "#"
                        + feedEntity.getContent());
        StatService.trackCustomKVEvent(this, "onEnterQDetail", properties);
    }

    @Override
    protected void onDestroy() {
        // Listeners and the adapter are detached and the refresh layout destroyed before
        // super.onDestroy(). Both are null-checked because onCreate may have finished early.
        if (listView != null) {
            listView.setOnScrollListener(null);
            listView.setAdapter(null);
        }
        if (refreshLayout != null) {
            refreshLayout.setPtrHandler(null);
            refreshLayout.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Row 0 is the question itself, and positions at or past getCount() fall on the footer, so
        // only answer rows open a detail. The answer goes into data center key 1, the same key
        // this screen reads on creation.
        if (i >= 1 && i < adapter.getCount()) {
            FeedEntity selectedComment = adapter.getEntityAt(i);
            App.getApp().getDataCenter().put(1, selectedComment);
            Intent intent = new Intent(this, FeedDetailActivity.class);
            intent.putExtra("enter_from_question", true);
            intent.putExtra("parent_id", selectedComment.getParentId());
            intent.putExtra("question_text", "「" + selectedComment.getTopic().getName() + "」"
                    + selectedComment.getParentContent());
            startActivity(intent);
        }

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        boolean retValue = false;
        // Long press works on any row, including the question, but is ignored while the
        // pull-to-refresh frame is displaced.
        if (i >= 0 && i < adapter.getCount() && !refreshLayout.isFrameMoved()) {
            FeedEntity feedEntity = adapter.getEntityAt(i);
            BaseFeedItemView.showMoreOps(this, feedEntity, this);
            retValue = true;
        }
        return retValue;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean retValue = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                BaseFeedItemView.showMoreOps(this, feedEntity, this);
                retValue = true;
                break;
            default:
                retValue = super.onKeyUp(keyCode, event);
                break;
        }
        return retValue;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Load-more is turned off during the pull; removing earlier 500 messages keeps only one
        // five-second timeout pending.
        listView.setLoadMoreEnabled(false);
        loadComments(true, false);
        getHandler().removeMessages(500);
        getHandler().sendEmptyMessageDelayed(500, 5000L);
    }

    @Override
    protected void onResume() {
        // Each resume reloads page 1 from the local cache, before super.onResume().
        loadComments(true, true);
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (feedEntity != null) {
            // Saved so onCreate can restore the question when the data center no longer holds it.
            outState.putParcelable("key_data", feedEntity);
        }
        super.onSaveInstanceState(outState);
    }
}
