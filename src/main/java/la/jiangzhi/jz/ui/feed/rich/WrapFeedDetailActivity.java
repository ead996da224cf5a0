/*
 * Shows one feed in full with its comments below it, and lets the user write a comment or a reply.
 * The feed body is split into text and image rows, and comments are loaded page by page. Loaders
 * and the command service report back through messages on the activity's handler, and
 * onHandleMessage applies them by their what code to commentList, the adapter, the empty and
 * no-more footers and the feed's comment preview. Setup in onCreate must run in this order:
 * restore state, stop if there is no feed, wire views, build the detail rows, set the adapter,
 * request feed info, then set up the comment loader and start loading. The draft of the comment
 * box is kept per feed id, and it is saved on pause and on back press.
 */
package la.jiangzhi.jz.ui.feed.rich;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Selection;
import android.text.Spannable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.R;
import la.jiangzhi.jz.loader.CachedPageLoader;
import la.jiangzhi.jz.loader.DataLoaderImpV2;
import la.jiangzhi.jz.loader.DataLoaders;
import la.jiangzhi.jz.loader.DataSources;
import la.jiangzhi.jz.loader.DefaultDataLoaderImp;
import la.jiangzhi.jz.cache.db.PagedDataSource;
import la.jiangzhi.jz.net.Command;
import la.jiangzhi.jz.data.DbTasks;
import la.jiangzhi.jz.data.entity.CommentEntity;
import la.jiangzhi.jz.data.entity.FeedEntity;
import la.jiangzhi.jz.AppInterface;
import la.jiangzhi.jz.log.Log;
import la.jiangzhi.jz.protocol.comment.AddCommentRequest;
import la.jiangzhi.jz.protocol.comment.AddCommentResponse;
import account.CommandService;
import la.jiangzhi.jz.ui.comment.CommentActionListener;
import la.jiangzhi.jz.ui.comment.CommentList;
import la.jiangzhi.jz.ui.feed.FeedActivityBase;
import la.jiangzhi.jz.ui.feed.item.BaseFeedItemView;
import la.jiangzhi.jz.ui.user.UserNavigator;
import la.jiangzhi.jz.ui.utils.LoginNavigator;
import la.jiangzhi.jz.ui.widget.ResizeRelativeLayout;
import la.jiangzhi.jz.ui.widget.paging.PagingListView;
import la.jiangzhi.jz.util.NetworkUtils;
import la.jiangzhi.jz.util.StringUtils;

public class WrapFeedDetailActivity extends FeedActivityBase implements View.OnClickListener,
        AdapterView.OnItemClickListener, PtrHandler, CommentActionListener, FeedDetailCallback {

    /**
     * Number of comments asked for in each page request.
     */
    private static final int PAGE_COUNT = 30;
    protected FeedDetailAdapter adapter;
    protected PagingListView listView;
    protected CommentList commentList;
    private PtrClassicFrameLayout refreshLayout;

    /**
     * The feed being shown. Every load, draft key and request is keyed by its id, and onCreate
     * stops the activity when it is null.
     */
    FeedEntity feed;

    long targetUserId; // 指定回复某人
    String targetUserName; // 指定回复某人

    private EditText inputEdit;
    private View commitButton;
    /**
     * questionText and parentId together switch on question mode: both the extra question row and
     * the alternate title need parentId > 0 and non-empty questionText.
     */
    private String questionText;
    private int parentId;


    /**
     * Loader for this feed's comments. It is set up in onCreate with the feed id, so loadComments
     * must not run before then.
     */
    private CachedPageLoader<CommentEntity> commentLoader;
    private ResizeRelativeLayout rootLayout;
    private boolean enterFromQuestion = false;

    ViewGroup inputContainer;

    /**
     * Page number passed to the comment loader. A reset sets it back to 1, and case 1 of
     * onHandleMessage clears the list only while it is 1.
     */
    int page = 1;

    /**
     * Validates and sends the text in the comment box. No network gives a toast and nothing else.
     * The text is trimmed, so "  hi  " is sent as "hi", while whitespace-only text gives the empty
     * tip. The commit button stays disabled until a result message re-enables it in case 11 or 12,
     * which blocks double sends. targetUserId of 0 means a plain comment rather than a reply. Both
     * ids are narrowed to int for the request.
     */
    private void sendComment(Context context) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            getToastTip().show(R.string.network_invalid);
        } else {
            String content = null;
            if (inputEdit.getText() != null) {
                content = inputEdit.getText().toString();
            }
            if (content != null) {
                content = content.trim();
            }
            if (content != null && !content.isEmpty()) {
                commitButton.setEnabled(false);
                getProgressTip().show(getString(R.string.comment_send_progress));
                AddCommentRequest request = new AddCommentRequest();
                request.feedId = (int) feed.getId();
                request.targetUserId = (int) targetUserId;
                request.content = content;
                CommandService cmdService = (CommandService) ((AppInterface) App.getApp().getAppInterface())
                        .getComponent("cmd");
                cmdService.sendCmdSecure(Command.CMD_ADD_COMMENT, request, true,
                        false, new CommentSendCallback(getHandler()));
            } else {
                getToastTip().show(R.string.comment_empty_tip);
            }
        }
    }

    /**
     * A reset restarts from page 1. loadMore picks loadPage; otherwise loadPageRefresh is used
     * with reset forwarded. The callback also carries reset so the result can be told apart.
     */
    final void loadComments(boolean reset, boolean loadMore) {
        if (reset) {
            page = 1;
        }
        if (loadMore) {
            commentLoader.loadPage(page, PAGE_COUNT, new CommentPageCallback(getHandler(), reset));
        } else {
            commentLoader.loadPageRefresh(page, PAGE_COUNT, new CommentPageCallback(getHandler(), reset), reset);
        }
    }

    private void buildDetailItems() {
        if (parentId > 0 && questionText != null && questionText.length() > 0) {
            QuestionDetail detail = new QuestionDetail();
            detail.enterFromQuestion = enterFromQuestion;
            detail.parentId = parentId;
            detail.questionText = questionText;
            adapter.addItem(new DetailItem(0, detail, 0));

        }
        adapter.addItem(new DetailItem(1, feed, 0));
        String content = feed.getContent();
        List<String> imgUrls = feed.getImages();
        // The marker has no regex metacharacters, so it matches literally.
        Pattern pattern = Pattern.compile("@@jz-img@@");
        Matcher matcher = pattern.matcher(content);
        int lastEnd = 0;
        int imgIndex = 0;
        while (matcher.find()) {
            int startPos = matcher.start();
            int endPos = matcher.end();
            // A marker at position 0 has no text before it. Two markers in a row give an empty
            // substring, which the isEmpty check drops.
            if (startPos > 0) {
                String textItem = StringUtils.normalize(content.substring(lastEnd, startPos));
                if (!StringUtils.isEmpty(textItem)) {
                    adapter.addItem(new DetailItem(2, textItem, 0));
                }
            }
            if (imgUrls != null && imgIndex < imgUrls.size()) {
                adapter.addItem(new DetailItem(3, feed, imgIndex));
                imgIndex++;
            }
            lastEnd = endPos;
        }
        // Any text after the last marker, or the whole content when it has no marker, becomes one
        // final text row.
        if (lastEnd < content.length()) {
            String textItem = StringUtils.normalize(content.substring(lastEnd, content.length()));
            if (!StringUtils.isEmpty(textItem)) {
                adapter.addItem(new DetailItem(2, textItem, 0));
            }
        }
        adapter.addItem(new DetailItem(4, feed, 0));

    }

    /**
     * Stores non-empty text under "comment" plus the feed id. Otherwise the entry is removed, so
     * onCreate does not restore an old draft.
     */
    final void saveDraft() {
        String content = null;
        if (inputEdit.getText() != null) {
            content = inputEdit.getText().toString();
        }
        if (!StringUtils.isEmpty(content)) {
            App.getApp().getDraftManager().put("comment" + feed.getId(), content);
        } else {
            App.getApp().getDraftManager().remove("comment" + feed.getId());
        }
    }

    /**
     * The hint names the reply target only when both the id and the name are set; otherwise it is
     * blanked. The container is made visible before focusing, since the soft keyboard is asked for
     * on the focused EditText.
     */
    private void showReplyInput() {
        if (targetUserId > 0 && !StringUtils.isEmpty(targetUserName)) {
            inputEdit.setHint(getString(R.string.reply_comment_hint, targetUserName));
        } else {
            inputEdit.setHint("");
        }
        if (inputContainer.getVisibility() != View.VISIBLE) {
            inputContainer.setVisibility(View.VISIBLE);
        }
        inputEdit.requestFocus();
        showSoftInput(inputEdit);
    }


    private TextView emptyView;
    private TextView noMoreView;

    private void showSoftInput(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    private void hideSoftInput(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * The empty view is a list footer inflated once from getEmptyLayoutId(); it starts hidden.
     */
    private void showEmptyViewInList(PagingListView list) {
        if (emptyView == null) {
            emptyView = (TextView) LayoutInflater.from(this).inflate(getEmptyLayoutId(), null);
            emptyView.setVisibility(View.GONE);
            list.addFooterView(emptyView, null, false);
        }
    }

    private void showEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void hideEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void setEmptyText(String text) {
        if (emptyView != null) {
            emptyView.setText(text);
        }
    }

    private void setEmptyImage(int resId) {
        if (emptyView != null) {
            // A resId of 0 clears the top drawable.
            emptyView.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
        }
    }

    /**
     * The "no more" footer below the comments, added on first use.
     */
    private void showListNoMoreView(PagingListView list) {
        if (noMoreView == null) {
            noMoreView = (TextView) LayoutInflater.from(this).inflate(R.layout.widget_user_feed_end, null);
            noMoreView.setText(R.string.user_feed_data_end_text);
            list.addFooterView(noMoreView, null, false);
        }
        noMoreView.setVisibility(View.VISIBLE);
    }

    private void hideListNoMoreView() {
        if (noMoreView != null) {
            noMoreView.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the latest copy of this feed by its single id. Case 8 of onHandleMessage handles a
     * message carrying a FeedEntity by replacing feed and handing it to the adapter.
     */
    private void requestFeedInfo() {
        int[] feedIds = new int[1];
        feedIds[0] = (int) feed.getId();
        new DefaultDataLoaderImp<FeedEntity>().loadFrom(1, 1, DataLoaders.feedLoaderByIds(feedIds),
                new CommentCountCallback(getHandler(), feed.getId()));
    }

    @Override
    protected void onPause() {
        // Saving here keeps the draft when the activity is left by any route, not only through the
        // back key.
        saveDraft();
        super.onPause();
    }

    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            case 8:
                // Fresh feed data. A null object leaves the current feed in place.
                FeedEntity feedEntity = (FeedEntity) msg.obj;
                if (feedEntity != null) {
                    feed = feedEntity;
                    adapter.setFeed(feed);
                    adapter.notifyDataSetChanged();
                }
                break;
            // A page of comments. arg1 == 1 means more pages exist. Page 1 replaces the list and
            // later pages append to it.
            case 1: {
                List<CommentEntity> retCommentList = (List<CommentEntity>) msg.obj;
                boolean hasMore = msg.arg1 == 1 ? true : false;
                if (page == 1) {
                    commentList.clear();
                }
                listView.setLoading(false);
                listView.setHasMore(hasMore);
                commentList.addItems(retCommentList);
                adapter.notifyDataSetChanged();
                // 最多取前4条评论
                int totalSize = (commentList.getItems() != null) ? commentList.getItems().size() : 0;
                // The feed keeps up to four leading comments as its preview, and event 8 is
                // broadcast after the preview changes.
                if (totalSize > 0) {
                    feed.setComments(commentList.getItems().subList(0, totalSize > 4 ? 4 : retCommentList.size()));
                    App.getApp().getEventNotifyCenter().notifyEvent(8);
                }
                // These calls only take effect once the empty footer exists, which happens in case
                // 2 or 3.
                if (adapter.getCount() > 0) {
                    hideEmptyView();
                } else {
                    showEmptyView();
                }
                // "No more" shows only when rows exist and paging has ended; otherwise it is
                // hidden.
                if (adapter.getCount() > 0 && !hasMore) {
                    showListNoMoreView(listView);
                } else {
                    hideListNoMoreView();
                }
                break;
            }
            // A refreshed result. It always replaces the whole list, whatever the page, and it
            // ends the pull-to-refresh animation.
            case 2: {
                List<CommentEntity> retCommentList = (List<CommentEntity>) msg.obj;
                boolean hasMore = msg.arg1 == 1 ? true : false;
                commentList.clear();
                listView.setLoading(false);
                listView.setHasMore(hasMore);
                commentList.addItems(retCommentList);
                adapter.notifyDataSetChanged();
                refreshLayout.refreshComplete();
                // 最多取前4条评论
                if (retCommentList != null && retCommentList.size() > 0) {
                    // The preview is taken from the fresh result. With 10 returned it keeps 4;
                    // with 3 it keeps 3.
                    feed.setComments(retCommentList.subList(0, retCommentList.size() > 4 ? 4 : retCommentList.size()));
                    App.getApp().getEventNotifyCenter().notifyEvent(8);
                }
                showEmptyViewInList(listView);
                // The no-network text is used only when the feed reports comments but the device
                // is offline; in every other case the plain empty text is shown.
                if (feed.getCommentCount() > 0 && !NetworkUtils.isNetworkAvailable(this)) {
                    setEmptyType(2);
                } else {
                    setEmptyType(1);
                }
                if (adapter.getCount() > 0) {
                    hideEmptyView();
                } else {
                    showEmptyView();
                }
                if (adapter.getCount() > 0 && !hasMore) {
                    showListNoMoreView(listView);
                } else {
                    hideListNoMoreView();
                }
                break;
            }
            // Here the empty text chooses no-network whenever the feed reports comments, with no
            // connectivity check, and the refresh is ended.
            case 3: {
                showEmptyViewInList(listView);
                if (feed.getCommentCount() > 0) {
                    setEmptyType(2);
                } else {
                    setEmptyType(1);
                }
                if (adapter.getCount() > 0) {
                    hideEmptyView();
                } else {
                    showEmptyView();
                }
                refreshLayout.refreshComplete();
                break;
            }
            // The comment was sent. The new comment goes to the front of a new copy of the preview
            // list rather than into the list getComments returned, and the count goes up by one
            // before DbTasks is called with it.
            case 11: {
                getProgressTip().hide();
                commitButton.setEnabled(true);
                AddCommentResponse retCommentReply = (AddCommentResponse) msg.obj;
                CommentEntity commentEntity = CommentEntity.fromRemote(retCommentReply.comment);
                List<CommentEntity> commentEntities = new ArrayList<CommentEntity>();
                if (feed.getComments() != null) {
                    commentEntities.addAll(feed.getComments());
                }
                commentEntities.add(0, commentEntity);
                feed.setComments(commentEntities);
                feed.setCommentCount(feed.getCommentCount() + 1);
                DbTasks.queryFeedsByTypeAndTopic(feed.getId(), feed.getCommentCount(), null);
                App.getApp().getEventNotifyCenter().notifyEvent(8);
                getToastTip().show(R.string.add_comment_succ);
                // Resetting the target means the next send is a plain comment. INVISIBLE hides the
                // box but keeps its layout space.
                inputEdit.setText("");
                targetUserId = 0;
                targetUserName = "";
                hideSoftInput(inputEdit);
                inputContainer.setVisibility(View.INVISIBLE);
                // The list is not reloaded; the new entry is added locally.
                commentList.addItem(commentEntity);
                adapter.notifyDataSetChanged();
                break;
            }
            case 12: {
                getProgressTip().hide();
                commitButton.setEnabled(true);
                // Error code 10013 shows the error_user_cooped message; any other failure shows
                // the generic failure toast. Both paths re-enable the commit button.
                if (msg.arg1 == 10013) {
                    getToastTip().show(R.string.error_user_cooped);
                } else {
                    getToastTip().show(R.string.add_comment_fail);
                }
                break;
            }
            case 4: {
                refreshLayout.refreshComplete();
                break;
            }
            // Message 500 is the five-second timeout posted by onRefreshBegin. It stops the
            // pull-to-refresh spinner even if no result arrives.
            case 500: {
                refreshLayout.refreshComplete();
                break;
            }
            default:
        }
    }

    @Override
    protected void updateFeed(FeedEntity feedEntity) {
        if (feed == null) {
            return;
        }
        if (feedEntity == null) {
            return;
        }
        if (feedEntity.getId() == feed.getId()) {
            finish();
        }

    }

    /**
     * Layout for the empty footer inflated in showEmptyViewInList.
     */
    protected int getEmptyLayoutId() {
        return R.layout.view_feed_detail_list_empty;
    }

    @Override
    protected void onTitleBarReady() {
        // Once the title bar is ready, the list scrolls back to its first row.
        super.onTitleBarReady();
        if (listView != null) {
            listView.setSelection(0);
        }

    }

    @Override
    protected void removeFeedById(long id) {
        // Closes the screen when the shown feed is removed elsewhere.
        if (feed != null && id == feed.getId()) {
            finish();
        }
    }

    @Override
    protected void relayoutTitleBar() {
        // Redraws the rows so they match the new title bar layout.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
        return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, view, view1);
    }

    /**
     * Runs DetailPrefetchTask on the app thread pool, and only when a feed is loaded.
     */
    protected void prefetchInBackground() {
        if (feed != null) {
            App.getApp().getThreadPoolExecutor().execute(new DetailPrefetchTask(this));
        }
    }


    @Override
    public void finish() {

        // The fade-out exit animation is set after super.finish, with no enter animation for the
        // screen beneath.
        super.finish();
        overridePendingTransition(0, R.anim.fade_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // On a successful result for request code 11111, a target that is the user's own
            // account is dropped. Every other case, including no target, opens the input box.
            case 11111:
                if (resultCode == RESULT_OK) {
                    if (targetUserId > 0 && targetUserId == getAccountService().getUserId()) { // 回复对象为自己
                        targetUserId = 0;
                        targetUserName = "";
                    } else {
                        // 显示回复输入框
                        showReplyInput();
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Saved before super.onBackPressed, because that call may finish the activity.
        saveDraft();
        super.onBackPressed();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_commit:
                sendComment(view.getContext());
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Title bar buttons are set before the feed check. Everything after the check assumes a
        // non-null feed.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_detail);
        setLeftBtnBg(R.drawable.ic_back_selector);
        setRightBtnBg(R.drawable.btn_more_white_selector, new MenuClickListener(this));

        // Saved state wins over the data center and the intent, so rotation keeps a half-written
        // reply target. The intent's target_user_id is a string decoded through
        // PagedDataSource.decodeId.
        if (savedInstanceState != null) {
            feed = savedInstanceState.getParcelable("key_data");
            questionText = savedInstanceState.getString("question_text");
            parentId = savedInstanceState.getInt("parent_id");
            enterFromQuestion = savedInstanceState.getBoolean("enter_from_question");
            targetUserId = savedInstanceState.getLong("target_user_id");
            targetUserName = savedInstanceState.getString("target_user_name");
        } else {
            feed = (FeedEntity) App.getApp().getDataCenter().get(1);
            questionText = getIntent().getStringExtra("question_text");
            parentId = getIntent().getIntExtra("parent_id", 0);
            enterFromQuestion = getIntent().getBooleanExtra("enter_from_question", false);
            String targetUserIdStr = getIntent().getStringExtra("target_user_id");
            if (targetUserIdStr != null) {
                targetUserId = PagedDataSource.decodeId(targetUserIdStr);
            }
            targetUserName = getIntent().getStringExtra("target_user_name");
        }
        // No feed means nothing to show. The early return skips all view wiring, which is why
        // onDestroy null-checks each view.
        if (feed == null) {
            finish();
            return;
        }
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.store_house_ptr_frame);
        refreshLayout.setPtrHandler(this);
        refreshLayout.setLastUpdateTimeRelateObject(this);

        listView = (PagingListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        listView.setPagingListener(new PagingScrollListener(this));

        commentList = new CommentList(this);

        commentList.setActionListener(this);

        adapter = new FeedDetailAdapter(this, commentList, this);

        if (parentId > 0 && questionText != null && questionText.length() > 0) {
            setTitleText(getString(R.string.feed_adetail_title));
        } else {
            setTitleText(getString(R.string.feed_detail_title));
        }

        // Rows are built before the adapter is attached so the first layout already contains the
        // feed.
        buildDetailItems();
        listView.setAdapter(adapter);
        requestFeedInfo();

        commentLoader = new DataLoaderImpV2<CommentEntity>();
        commentLoader.setup("", DataSources.commentSource(feed.getId()), DataLoaders.commentLoader(feed.getId()));
        // Two loads start: first a loadPage call, then a reset load through loadPageRefresh.
        loadComments(false, true);
        loadComments(true, false);

        Log.v("MTASTAT", "stat: onEnterFeedDetail");
        StatService.trackCustomKVEvent(this, "onEnterFeedDetail", null);

        inputEdit = (EditText) findViewById(R.id.input_comment);
        commitButton = findViewById(R.id.btn_commit);
        commitButton.setOnClickListener(this);
        inputContainer = (ViewGroup) findViewById(R.id.container_input);
        rootLayout = (ResizeRelativeLayout) findViewById(R.id.container_root);
        rootLayout.setSizeChangedListener(new LayoutResizeListener(this));
        inputEdit.setOnKeyListener(new InputKeyListener(this));
        // A stored draft is put back with the cursor at its end; otherwise the box starts empty.
        String oldContent = App.getApp().getDraftManager().get("comment" + feed.getId());
        if (oldContent != null) {
            inputEdit.setText(oldContent);
            CharSequence text = inputEdit.getText();
            if (text instanceof Spannable) {
                Spannable spanText = (Spannable) text;
                Selection.setSelection(spanText, text.length());
            }
        } else {
            inputEdit.setText("");
        }
        boolean directReply = getIntent().getBooleanExtra("direct_reply", false);
        // The input opens at once for a reply that came with a named target, or when the intent
        // asks for direct_reply.
        if ((targetUserId > 0 && !StringUtils.isEmpty(targetUserName)) || directReply) {
            showReplyInput();
        }
    }

    @Override
    protected void onDestroy() {
        // Listeners and the adapter are detached and the refresh layout is destroyed, so no
        // callbacks reach this activity after it is gone.
        if (feed != null) {
            feed = null;
        }
        if (inputEdit != null) {
            inputEdit.setOnKeyListener(null);
        }
        if (rootLayout != null) {
            rootLayout.setSizeChangedListener(null);
        }
        if (listView != null) {
            listView.setOnScrollListener(null);
            listView.setAdapter(null);
        }
        if (refreshLayout != null) {
            refreshLayout.setPtrHandler(null);
            refreshLayout.destroy();
        }
        targetUserId = 0;
        targetUserName = "";
        super.onDestroy();
    }

    /**
     * Event 22 marks an incoming feed for update when it is this feed shown in question mode, or
     * when it has the same author as this feed. In both cases the list is redrawn.
     */
    @Override
    public void onEvent(int event, Object obj) {
        super.onEvent(event, obj);
        switch (event) {
            case 22: {
                FeedEntity updateFeed = (FeedEntity) obj;
                if (updateFeed != null) {
                    if (feed.getId() == updateFeed.getId() && parentId > 0 && questionText != null
                            && questionText.length() > 0) {
                        updateFeed.setUpdateFlag(1);
                    } else if (feed.getUser() != null && updateFeed.getUser() != null && feed.getUser().getId
                            () == updateFeed.getUser().getId()) {
                        updateFeed.setUpdateFlag(1);
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            }
            default:
        }

    }

    /**
     * Only comment rows react: from the header count up to the adapter count, and not while a pull
     * gesture has moved the frame. The target is stored before the login check, so
     * onActivityResult can still act on it after login. Tapping your own comment clears the target
     * instead of opening the input. Taps do nothing while the input box is showing.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (i >= adapter.getHeaderCount() && i < adapter.getCount() && !refreshLayout.isFrameMoved()) {
            if (inputContainer.getVisibility() != View.VISIBLE) {
                CommentEntity commentEntity = (CommentEntity) adapter.getItem(i);
                targetUserId = commentEntity.getUser().getId();
                targetUserName = commentEntity.getUser().getName();
                if (getAccountService().isGuest() || !getAccountService().isLoggedIn()) {
                    LoginNavigator.startLogin(this);
                } else {
                    if (commentEntity.getUser().getId() == getAccountService().getUserId()) {
                        // 自己的评论,不弹出回复框
                        targetUserId = 0;
                        targetUserName = "";
                    } else {
                        showReplyInput();
                    }
                }
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean ret = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                BaseFeedItemView.showMoreOps(this, feed, this);
                ret = true;
                break;
            default:
                ret = super.onKeyUp(keyCode, event);
        }
        return ret;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        requestFeedInfo();
        listView.setHasMore(false);
        loadComments(true, false);
        getHandler().removeMessages(500);
        getHandler().sendEmptyMessageDelayed(500, 5000L);

    }

    @Override
    public void onReply() {
        if (getAccountService().isGuest() || !getAccountService().isLoggedIn()) {
            LoginNavigator.startLogin(this);
        } else {
            showReplyInput();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (feed != null) {
            outState.putParcelable("key_data", feed);
        }
        outState.putString("question_text", questionText);
        outState.putInt("parent_id", parentId);
        outState.putBoolean("enter_from_question", enterFromQuestion);
        // A target id of 0 is not stored. On restore getLong then returns 0, which means no reply
        // target.
        if (targetUserId > 0) {
            outState.putLong("target_user_id", targetUserId);
        }
        if (targetUserName != null) {
            outState.putString("target_user_name", targetUserName);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onUserClick(CommentEntity commentEntity) {
        UserNavigator.openUserInfo(this, commentEntity.getUser());
    }

    /**
     * Type 1 is the plain empty text and type 2 is the no-network text, both with no image. Other
     * values change nothing.
     */
    public void setEmptyType(int type) {
        switch (type) {
            case 1:
                setEmptyText(getString(R.string.comment_empty_text));
                setEmptyImage(0);
                break;
            case 2:
                setEmptyText(getString(R.string.error_no_network));
                setEmptyImage(0);
                break;
            default:
                break;
        }
    }
}
