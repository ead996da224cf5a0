/*
 * Shows one topic's screen: a paged list whose header is a tab switcher, with tab 0 backed by
 * questionList and tab 1 by editFeedList. Both controllers share the same list and pull-to-refresh
 * frame. The topic comes from app data center key 6, or from saved state after recreation, and
 * without one the activity finishes. initTitleBar wires the views, listeners and controllers and
 * starts loading both tabs. onTabClick attaches the chosen controller and detaches the other, and
 * most other callbacks dispatch on the selected tab in the same way. A bottom post container, slid
 * by BottomSheetTouchListener and shown or hidden by KeyboardLayoutListener, starts question or
 * feed posting, sending guests to log in first.
 */
package la.jiangzhi.jz.ui.official.word;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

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
import la.jiangzhi.jz.data.entity.TopicEntity;
import la.jiangzhi.jz.util.DensityUtil;
import la.jiangzhi.jz.ui.editfeed.EditFeedActivity;
import la.jiangzhi.jz.ui.feed.FeedActivityBase;
import la.jiangzhi.jz.ui.official.SendQuestionActivity;
import la.jiangzhi.jz.ui.utils.LoginNavigator;
import la.jiangzhi.jz.ui.widget.ResizeRelativeLayout;
import la.jiangzhi.jz.ui.widget.paging.PagingListView;

public class WordActivity extends FeedActivityBase implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        PtrHandler, TabClickListener {

    /**
     * The what code handled in onHandleMessage. It is sent 5 seconds after each pull-to-refresh
     * starts, so the frame's refresh is completed at most that long after it begins.
     */
    private static final int MESSAGE_REFRESH_TIME_OUT = 500;
    /**
     * Package-private, like editFeedList and tabSwitcher, because PagingLoadListener reads them to
     * route load-more requests.
     */
    WordLatestFeedController questionList;
    WordHotFeedController editFeedList;
    WordDetailHeadView tabSwitcher;
    private TextView opNameView;
    private PagingListView listView;

    private PtrClassicFrameLayout refreshLayout;

    private TopicEntity topic;
    /**
     * Package-private because ShowViewTask and HideViewTask change its visibility.
     */
    View postContainer;

    /**
     * Builds the whole screen for the current topic, not only the title bar. onCreate calls it,
     * and onNewIntent calls it again after releaseViews when the topic changes.
     */
    private void initTitleBar(Intent intent) {
        setTitleText("「" + topic.getName() + "」");
        hideRightBtn();

        postContainer = findViewById(R.id.container_post);
        postContainer.setOnClickListener(this);

        opNameView = (TextView) findViewById(R.id.tv_opname);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.store_house_ptr_frame);
        refreshLayout.setPtrHandler(this);
        refreshLayout.setLastUpdateTimeRelateObject(this);

        listView = (PagingListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setOnLoadMoreListener(new PagingLoadListener(this));
        ResizeRelativeLayout resizeRelativeLayout = (ResizeRelativeLayout) findViewById(R.id.container_root);
        resizeRelativeLayout.setSizeChangedListener(new KeyboardLayoutListener(this, resizeRelativeLayout));
        // The bottom sheet listener slides the same view held in postContainer.
        BottomSheetTouchListener bottomSheetTouchListener = new BottomSheetTouchListener(findViewById(R.id.container_post), listView);
        // Pauses image loading while the list scrolls or flings and passes scroll events on to the
        // bottom sheet listener, which needs them to decide whether sliding is allowed.
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, bottomSheetTouchListener));
        listView.setOnTouchListener(bottomSheetTouchListener);

        // Both controllers receive the same list and refresh frame; only the attached one supplies
        // the list's content.
        editFeedList = new WordHotFeedController(this, refreshLayout, listView, topic);
        questionList = new WordLatestFeedController(this, refreshLayout, listView, topic);

        tabSwitcher = new WordDetailHeadView(this, this);
        tabSwitcher.setTopic(topic);
        // The tab switcher becomes list position 0, which is why the item click handlers subtract
        // 1.
        listView.addHeaderView(tabSwitcher);
        View footerView = new View(this);
        footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 42.0f)));
        // A blank 42 dp footer, added as not selectable.
        listView.addFooterView(footerView, null, false);
        listView.setAdapter(null);

        // Both tabs get refreshFeeds(false) up front, and questionList is attached first so tab
        // 0's feed is the one shown initially.
        questionList.refreshFeeds(false);
        editFeedList.refreshFeeds(false);
        questionList.attachList();

        Properties p = new Properties();
        p.put("topicName", "#" + topic.getName() + "#");
        StatService.trackCustomKVEvent(this, "onEnterTopic", p);

        // Both tabs load immediately with loadFeeds(true), so switching tabs later finds data
        // already loaded.
        if (questionList != null) {
            questionList.loadFeeds(true);
        }
        if (editFeedList != null) {
            editFeedList.loadFeeds(true);
        }
    }

    private void onPostQuestion() {
        // Posting needs a topic with a nonzero id; otherwise the click does nothing.
        if (topic == null || topic.getId() == 0) {
            return;
        }
        Intent intent = new Intent(this, SendQuestionActivity.class);
        intent.putExtra("word_id", topic.getId());
        intent.putExtra("word_name", topic.getName());
        startActivity(intent);
    }

    private void onPostFeed() {
        Intent intent = new Intent(this, EditFeedActivity.class);
        intent.putExtra("TOPIC_NAME", topic.getName());
        startActivity(intent);
    }

    /**
     * Tears down the controllers, header, listeners and refresh frame. Each step null-checks
     * because this runs from onDestroy even when onCreate finished early without a topic, before
     * initTitleBar set any field.
     */
    private void releaseViews() {
        if (questionList != null) {
            questionList.destroy();
        }
        if (editFeedList != null) {
            editFeedList.destroy();
        }
        if (listView != null) {
            if (tabSwitcher != null) {
                listView.removeHeaderView(tabSwitcher);
            }
            listView.setOnLoadMoreListener(null);
            listView.setAdapter(null);
        }
        if (refreshLayout != null) {
            refreshLayout.setPtrHandler(null);
            refreshLayout.destroy();
        }
        if (tabSwitcher != null) {
            tabSwitcher.clearCover();
        }
    }

    @Override
    protected List<FeedEntity> getFeeds() {
        switch (tabSwitcher.getSelectedTab()) {
            case 0:
                if (questionList != null)
                    return questionList.getItems();
                break;
            case 1:
                if (editFeedList != null)
                    return editFeedList.getItems();
                break;
        }
        return new ArrayList<>();
    }

    @Override
    protected void removeFeedById(long id) {
        reloadFeed(id);
    }

    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            case MESSAGE_REFRESH_TIME_OUT:
                refreshLayout.refreshComplete();
                break;
        }
    }

    @Override
    protected void updateFeed(FeedEntity feed) {
        if (feed != null) reloadFeed(feed.getId());
    }

    @Override
    protected void onDataEvent(ScheduleEntity event) {
        // Only events whose getEndTime() equals this topic's id are handled; a null topic or null
        // event is ignored.
        if (topic == null || event == null || event.getEndTime() != topic.getId()) {
            return;
        }
        if (editFeedList != null) {
            editFeedList.loadFeeds(true);
        }
        // The hot-feed tab reloads for every matching event, and the question tab reloads for
        // status 5 or 6.
        if (questionList != null && event.getStatus() == 5 || event.getStatus() == 6) {
            questionList.loadFeeds(true);
        }
    }

    @Override
    protected void onTitleBarReady() {
        super.onTitleBarReady();
        if (listView != null) {
            // Scrolls the list back to its first position once the title bar is ready.
            listView.setSelection(0);
        }
    }

    /**
     * Removes the feed with this id from both controllers, so it disappears from whichever tab
     * holds it.
     */
    void reloadFeed(long id) {
        if (questionList != null) {
            questionList.removeFeedById(id);
        }
        if (editFeedList != null) {
            editFeedList.removeFeedById(id);
        }
    }

    @Override
    protected void relayoutTitleBar() {
        switch (tabSwitcher.getSelectedTab()) {
            case 0:
                if (questionList != null)
                    questionList.notifyAdapterChanged();
                break;
            case 1:
                if (editFeedList != null)
                    editFeedList.notifyAdapterChanged();
                break;
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Uses the library's default check, so a pull starts a refresh only when the content
        // cannot scroll further up.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void finish() {
        super.finish();
        // Exits with a fade-out and no enter animation for the revealed screen.
        overridePendingTransition(0, R.anim.fade_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 12000: login before posting a question, 12001: login before posting a feed
        if (requestCode == 12000 && resultCode == RESULT_OK) {
            onPostQuestion();
        } else if (requestCode == 12001 && resultCode == RESULT_OK) {
            onPostFeed();
        }
        // Every result is also forwarded to the tab switcher, after the posting check.
        if (tabSwitcher != null) tabSwitcher.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.container_post:
                // Tab 0 posts a question and any other tab posts a feed. Guests are sent to login
                // with the matching request code and resumed in onActivityResult.
                if (tabSwitcher.getSelectedTab() == 0) {
                    StatService.trackCustomKVEvent(this, "onClickPostQuestion", null);
                    if (getAccountService().isGuest()) {
                        LoginNavigator.startLoginForResult(this, 12000);
                    } else {
                        onPostQuestion();
                    }
                } else {
                    postContainer.setVisibility(View.VISIBLE);
                    StatService.trackCustomKVEvent(this, "onClickPostNaodong", null);
                    if (getAccountService().isGuest()) {
                        LoginNavigator.startLoginForResult(this, 12001);
                    } else {
                        onPostFeed();
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word);
        // The data center topic, put there by TopicLoader, wins. The saved "key_data" parcel from
        // onSaveInstanceState is used only when the data center has none.
        topic = (TopicEntity) App.getApp().getDataCenter().get(6);
        if (topic == null && savedInstanceState != null) {
            topic = savedInstanceState.getParcelable("key_data");
        }
        if (topic == null) {
            // Finishes without building views; releaseViews in onDestroy copes with the unset
            // fields.
            finish();
        } else {
            initTitleBar(getIntent());
        }
    }

    @Override
    protected void onDestroy() {
        releaseViews();
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header, so position 3 maps to item 2 of the selected controller. The
        // footer's position maps to pos equal to the item count and is skipped by the bounds
        // check.
        if (position >= 1) {
            int pos = position - 1;
            switch (tabSwitcher.getSelectedTab()) {
                case 0:
                    if (questionList != null && pos < questionList.getItemCount()) {
                        questionList.onItemClick(parent, view, pos, id);
                    }
                    break;
                case 1:
                    if (editFeedList != null && pos < editFeedList.getItemCount()) {
                        editFeedList.onItemClick(parent, view, pos, id);
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Long clicks are ignored while refreshLayout.isFrameMoved() is true, and use the same
        // header offset and bounds check as item clicks. Returning false leaves an unhandled long
        // click unconsumed.
        if (position >= 1 && !refreshLayout.isFrameMoved()) {
            int pos = position - 1;
            switch (tabSwitcher.getSelectedTab()) {
                case 0:
                    if (questionList != null && pos < questionList.getItemCount()) {
                        return questionList.onItemLongClick(parent, view, pos, id);
                    }
                    break;
                case 1:
                    if (editFeedList != null && pos < editFeedList.getItemCount()) {
                        return editFeedList.onItemLongClick(parent, view, pos, id);
                    }
                    break;
            }
        }
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        TopicEntity topicEntity = (TopicEntity) App.getApp().getDataCenter().get(6);
        if (topic != null && topicEntity != null && topic.getId() != topicEntity.getId()) {
            topic = topicEntity;
            releaseViews();
            superSetContentView(R.layout.activity_word);
            initTitleBar(intent);
        }
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        listView.setHasMoreItems(false);
        switch (tabSwitcher.getSelectedTab()) {
            case 0:
                if (questionList != null) {
                    questionList.loadFeeds(true);
                }
                break;
            case 1:
                if (editFeedList != null) {
                    editFeedList.loadFeeds(true);
                }
                break;
        }
        getHandler().removeMessages(MESSAGE_REFRESH_TIME_OUT);
        getHandler().sendEmptyMessageDelayed(MESSAGE_REFRESH_TIME_OUT, 5 * 1000);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the topic so onCreate can restore it when the data center no longer has one.
        if (topic != null) {
            outState.putParcelable("key_data", topic);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onTabClick(int index) {
        switch (index) {
            case 0:
                postContainer.setVisibility(View.VISIBLE);
                opNameView.setText(R.string.add_question);
                if (questionList != null) {
                    questionList.attachList();
                    if (!questionList.isDataLoaded()) {
                        questionList.loadFeeds(true);
                    }
                }
                if (editFeedList != null)
                    editFeedList.detachList();
                break;
            case 1:
                opNameView.setText(R.string.edit_feed);
                postContainer.setVisibility(View.VISIBLE);
                if (editFeedList != null) {
                    editFeedList.attachList();
                    if (!editFeedList.isDataLoaded()) {
                        editFeedList.loadFeeds(true);
                    }
                }
                if (questionList != null) {
                    questionList.detachList();
                }
                break;
        }
    }
}
