/*
 * Lists a user's topics through two caching loaders, one for followed topics and one for created
 * topics, each fetched as a single page of up to 1000. Each result reaches the handler, which then
 * gives the adapter both latest lists, so one of them may still be null. Event 9 only marks the
 * lists stale, and the reload waits for the next onResume. Pull-to-refresh reloads both lists, and
 * a message 500 ends the spinner after 5 seconds.
 */
package la.jiangzhi.jz.ui.user.info;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.R;
import la.jiangzhi.jz.data.entity.TopicEntity;
import event.EventListener;
import la.jiangzhi.jz.loader.CachedPageLoader;
import la.jiangzhi.jz.loader.DataLoaderImpV2;
import la.jiangzhi.jz.loader.DataLoaders;
import la.jiangzhi.jz.loader.DataSources;
import la.jiangzhi.jz.cache.db.PagedDataSource;
import la.jiangzhi.jz.ui.BaseActivity;
import la.jiangzhi.jz.ui.official.word.TopicLoader;
import la.jiangzhi.jz.ui.widget.paging.PagingListView;

public class UserTopicListActivity extends BaseActivity implements View.OnClickListener, PtrHandler, EventListener {

    public final static String INTENT_DATA_EXTRA_TITLE = "title_res";
    public final static String INTENT_DATA_EXTRA_USERID = "user_id";

    private int titleRes;
    private long userId;

    /**
     * Never changed here, so every request is for page 1.
     */
    private int page = 1;

    /**
     * Set by message 3 and null until it arrives; it is passed to the adapter together with
     * topics.
     */
    private List<TopicEntity> pinnedTopics;
    /**
     * Set by message 1, which can come first from the cached load in onCreate.
     */
    private List<TopicEntity> topics;
    private UserTopicAdapter adapter;
    private PagingListView listView;
    private PtrClassicFrameLayout refreshLayout;
    private CachedPageLoader<TopicEntity> pager;
    private CachedPageLoader<TopicEntity> secondPager;

    /**
     * Set by event 9 and cleared in onResume after reloading, so several events before one resume
     * cause a single reload.
     */
    private boolean needsReload = false;


    /**
     * Requests the followed-topic list as one page of up to 1000 topics, delivered as message 1,
     * and the created-topic list the same way, delivered as message 3.
     */
    private void relayoutTitleBar() {
        pager.loadPage(page, 1000, new TopicListListener(getHandler(), 1));
        secondPager.loadPage(page, 1000, new TopicListListener(getHandler(), 2));
    }

    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                topics = (List<TopicEntity>) msg.obj;
                // Both lists go to the adapter each time, so it rebuilds from whichever ones have
                // arrived.
                adapter.setData(topics, pinnedTopics);
                break;
            case 2:
                // Cases 2 and 4 only stop the pull-to-refresh spinner.
                refreshLayout.refreshComplete();
                break;
            case 3:
                pinnedTopics = (List<TopicEntity>) msg.obj;
                adapter.setData(topics, pinnedTopics);
                break;
            case 4:
                refreshLayout.refreshComplete();
                break;
            // 下拉刷新超时
            case 500:
                refreshLayout.refreshComplete();
                break;
        }
    }

    /**
     * The topic argument is ignored; any event 9 leads to a full reload of both lists on the next
     * resume.
     */
    protected void markNeedsReload(TopicEntity topic) {
        needsReload = true;
    }

    @Override
    protected void onTitleBarReady() {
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
        overridePendingTransition(0, R.anim.fade_out);
    }

    @Override
    public void onClick(View view) {
        // Relies on the clicked view's tag being its TopicEntity; TopicLoader then loads that
        // topic by id, showing the progress tip.
        TopicEntity topic = (TopicEntity) view.getTag();
        TopicLoader loader = new TopicLoader(this, getProgressTip());
        loader.loadTopic(topic.getId());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the possible early return; onDestroy unregisters it either way.
        App.getApp().getEventNotifyCenter().register(9, this);

        setContentView(R.layout.activity_user_topics);

        if (null != savedInstanceState) {
            titleRes = savedInstanceState.getInt(INTENT_DATA_EXTRA_TITLE);
            userId = savedInstanceState.getLong(INTENT_DATA_EXTRA_USERID);
        } else {
            titleRes = getIntent().getIntExtra(INTENT_DATA_EXTRA_TITLE, 0);
            String tmpUserId = getIntent().getStringExtra(INTENT_DATA_EXTRA_USERID);
            // Without a user id the screen closes, and no loader is created or called.
            if (tmpUserId == null) {
                finish();
                return;
            } else {
                userId = PagedDataSource.decodeId(tmpUserId);
            }
        }

        setTitleText(titleRes);

        refreshLayout = (PtrClassicFrameLayout) this.findViewById(R.id.store_house_ptr_frame);
        refreshLayout.setPtrHandler(this);
        refreshLayout.setLastUpdateTimeRelateObject(this);

        listView = (PagingListView) findViewById(R.id.listview);
        adapter = new UserTopicAdapter(this);
        listView.setAdapter(adapter);
        pager = new DataLoaderImpV2<TopicEntity>();
        secondPager = new DataLoaderImpV2<TopicEntity>();
        pager.setup("", DataSources.topicFollowSource(userId), DataLoaders.topicFollowLoader(userId));
        secondPager.setup("", DataSources.topicCreatedSource(userId), DataLoaders.topicCreatedLoader(userId));
        // Shows the cached followed topics first through the same listener id 1 as the
        // followed-topic request, then relayoutTitleBar requests both lists.
        pager.loadLocalPage(page, 1000, new TopicListListener(getHandler(), 1));
        relayoutTitleBar();
    }

    @Override
    protected void onDestroy() {
        App.getApp().getEventNotifyCenter().unregister(9, this);
        super.onDestroy();
    }

    @Override
    public void onEvent(int event, Object data) {
        switch (event) {
            case 9:
                markNeedsReload((TopicEntity) data);
                break;
            default:
                break;
        }
    }


    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        listView.setLoadingMore(false);
        relayoutTitleBar();
        // Replaces any earlier timeout, so message 500 ends the spinner 5 seconds after the latest
        // pull.
        getHandler().removeMessages(500);
        getHandler().sendEmptyMessageDelayed(500, 5000);
    }

    @Override
    protected void onResume() {
        // The deferred reload runs before super.onResume, once for any number of event 9
        // notifications.
        if (needsReload) {
            relayoutTitleBar();
            needsReload = false;
        }
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt(INTENT_DATA_EXTRA_TITLE, titleRes);
        outState.putLong(INTENT_DATA_EXTRA_USERID, userId);
        super.onSaveInstanceState(outState);
    }

}
