/*
 * Shows one feed with its comments and lets the user post a new comment. The feed comes from the
 * saved state or from the app data center. Comments come from a CachedPageLoader whose callbacks
 * post messages to onHandleMessage; that method fills the paging list, copies up to four comments
 * back into the feed as its preview, and fires event 8 so registered feed screens redraw. A post
 * goes through the command service and is answered with message 5 (added) or 6 (failed). A comment
 * draft for each feed is saved in onPause and restored in onResume. Events that update or remove
 * this same feed close the screen.
 */
package la.jiangzhi.jz.ui.feed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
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

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.DefaultAppInterface;
import la.jiangzhi.jz.R;
import account.AccountManager;
import account.CommandService;
import la.jiangzhi.jz.data.DbTasks;
import la.jiangzhi.jz.data.entity.CommentEntity;
import la.jiangzhi.jz.data.entity.FeedEntity;
import la.jiangzhi.jz.loader.CachedPageLoader;
import la.jiangzhi.jz.loader.DataLoaderImpV2;
import la.jiangzhi.jz.loader.DataLoaders;
import la.jiangzhi.jz.loader.DataSources;
import la.jiangzhi.jz.net.Command;
import la.jiangzhi.jz.protocol.comment.AddCommentRequest;
import la.jiangzhi.jz.net.model.CommentInfo;
import la.jiangzhi.jz.ui.comment.CommentFeedDetailAdapter;
import la.jiangzhi.jz.ui.comment.OnUserClickListener;
import la.jiangzhi.jz.ui.feed.item.BaseFeedItemView;
import la.jiangzhi.jz.ui.feed.item.FeedWidgetView;
import la.jiangzhi.jz.ui.user.UserNavigator;
import la.jiangzhi.jz.ui.utils.LoginNavigator;
import la.jiangzhi.jz.ui.widget.paging.PagingListView;
import la.jiangzhi.jz.util.DensityUtil;
import la.jiangzhi.jz.util.NetworkUtils;

public class FeedDetailActivity extends FeedActivityBase implements OnUserClickListener, View.OnClickListener, View.OnLongClickListener, PtrHandler {
    public static final String INTENT_EXTRA_ENTER_FROM_QUESTION = "enter_from_question";
    public static final String INTENT_EXTRA_SHOW_DISTANCE = "show_distance";
    public static final String INTENT_EXTRA_PARENT_ID = "parent_id";
    public static final String INTENT_EXTRA_QUESTION_TEXT = "question_text";
    /**
     * When nothing is handed over this stays null, and onCreate finishes before any view is set
     * up.
     */
    FeedEntity feedEntity;

    private PagingListView listView;
    private EditText commentInput;
    private View commitButton;
    private CommentFeedDetailAdapter commentAdapter;
    private FeedWidgetView feedHeaderView;
    private TextView questionTextView;
    private View questionHeaderView;

    private PtrClassicFrameLayout ptrFrame;

    private CachedPageLoader<CommentEntity> commentLoader;
    /**
     * One-based index of the comment page to load. Every refresh resets it to 1, and when a page-1
     * result arrives under message 1 the adapter is cleared first.
     */
    int pageIndex = 1;

    /**
     * Stays 0 when the intent has no parent id, and then no question header is shown.
     */
    private int parentId;
    private String questionText;
    private boolean enterFromQuestion = false;

    /**
     * A guest is sent to login, and an offline device gets a tip. Otherwise the trimmed text is
     * sent. The commit button stays disabled from sending until message 5 or 6 turns it back on,
     * which blocks double posts.
     */
    private void submitComment(Context ctx) {
        AccountManager account = (AccountManager) App.getApp().getAppInterface().getComponent("account");
        if (account.isGuest()) {
            LoginNavigator.startLogin(this);
        } else if (!NetworkUtils.isNetworkAvailable(ctx)) {
            getToastTip().showTip(R.string.network_invalid);
        } else {
            String text = null;
            if (commentInput.getText() != null) {
                text = commentInput.getText().toString();
            }
            if (text != null) {
                text = text.trim();
            }
            if (text.equals("")) {
                getToastTip().showTip(R.string.comment_empty_tip);
            } else {
                commitButton.setEnabled(false);
                AddCommentRequest req = new AddCommentRequest();
                // The request carries the feed id narrowed to int.
                req.feedId = (int)feedEntity.getId();
                req.content = text;

                CommandService cmdService = (CommandService) ((DefaultAppInterface) App.getApp().getAppInterface())
                        .getComponent("cmd");
                cmdService.sendCmdSecure(Command.CMD_ADD_COMMENT, req, true, false,
                        new CommentSendCallback(getHandler()));
            }
        }
    }

    private void hideKeyboard(View view) {
        InputMethodManager inputManager = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        if (inputManager.isActive()) {
            inputManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }

    /**
     * Loads pages of 10 comments. With first set, it reads only the local cache; otherwise it
     * calls loadPageRefresh and passes refresh through. Each reply arrives in onHandleMessage
     * through FeedListCallback on this activity's handler.
     */
    final void loadComments(boolean refresh, boolean first) {
        if (refresh) {
            pageIndex = 1;
        }

        if (first) {
            commentLoader.loadLocalPage(pageIndex, 10, new FeedListCallback(getHandler(), refresh));
        } else {
            commentLoader.loadPageRefresh(pageIndex, 10, new FeedListCallback(getHandler(), refresh), refresh);
        }
    }

    private void restoreDraft() {
        if (feedEntity != null) {
            // Drafts are keyed by "comment" plus the feed id, so feed 42 uses "comment42" and each
            // feed keeps its own unsent text.
            String draft = App.getApp().getDraftManager().getDraft("comment" + feedEntity.getId());
            commentInput.setText(draft == null ? "" : draft);
        }
    }

    private void saveDraft() {
        String text = "";
        if (commentInput.getText() != null) {
            text = commentInput.getText().toString();
        }
        if (text != null) {
            App.getApp().getDraftManager().setDraft("comment" + feedEntity.getId(), text);
        }
    }

    private void showKeyboard() {
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open and sets the window to resize, so the comment input stays
        // visible above the keyboard.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    protected void removeFeedById(long id) {
        // This screen has no feed list, so removing the shown feed closes it. Other ids are
        // ignored.
        if (feedEntity != null && id == feedEntity.getId()) {
            finish();
        }
    }

    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                List<CommentEntity> newCommentList = (List<CommentEntity>) msg.obj;
                boolean isRefresh = (msg.arg1 == 1);
                // On page 1 the adapter is cleared first, so the page replaces the list rather
                // than adding to it.
                if (pageIndex == 1) {
                    commentAdapter.clear();
                }
                listView.onDataLoaded(isRefresh, newCommentList);

                // If the list has more than four items, the preview takes the first four.
                // Otherwise the preview length is the size of the new page.
                int visibleCount = commentAdapter.getItems() != null ? commentAdapter.getItems().size() : 0;
                if (visibleCount > 0) {
                    // the feed keeps at most four comments as its preview
                    int displayCount = visibleCount > 4 ? 4
                            : newCommentList.size();
                    feedEntity.setComments(commentAdapter.getItems().subList(0, displayCount));
                    // Event 8 reaches every registered feed screen, including this one, where
                    // relayoutTitleBar rebinds the header to the changed feed.
                    App.getApp().getEventNotifyCenter().notifyEvent(8);
                }
            }
                break;
            case 2: {
                List<CommentEntity> newCommentList = (List<CommentEntity>) msg.obj;
                boolean isRefresh = (msg.arg1 == 1);
                // Always clears the adapter before showing the page, then ends the pull-to-refresh
                // animation.
                commentAdapter.clear();
                listView.onDataLoaded(isRefresh, newCommentList);

                ptrFrame.refreshComplete();

                if (newCommentList != null && newCommentList.size() > 0) {
                    // For example, 7 new comments give a preview of 4, and 3 give a preview of 3.
                    int displayCount = newCommentList.size() > 4 ? 4
                            : newCommentList.size();
                    feedEntity.setComments(newCommentList.subList(0, displayCount));
                    App.getApp().getEventNotifyCenter().notifyEvent(8);
                }
            }
                break;
            // Messages 3 and 4 only end the refresh animation.
            case 3: {
                ptrFrame.refreshComplete();
            }
                break;

            case 4: {
                ptrFrame.refreshComplete();
            }
                break;
            case 5: { // comment added
                commitButton.setEnabled(true);
                CommentInfo info = (CommentInfo) msg.obj;
                // Adds the new comment to the front of the feed's own list, or starts a one-item
                // list when the feed has none. It then raises the count by one, so the header and
                // other screens show the comment at once.
                List<CommentEntity> newComments = feedEntity.getComments();
                if (newComments == null) {
                    newComments = new ArrayList<CommentEntity>();
                    newComments.add(CommentEntity.fromRemote(info));
                } else {
                    newComments.add(0, CommentEntity.fromRemote(info));
                }
                feedEntity.setComments(newComments);
                feedEntity.setCommentCount(feedEntity.getCommentCount() + 1);
                // Called with the feed id and the new comment count.
                DbTasks.queryFeedsByTypeAndTopic(feedEntity.getId(), feedEntity.getCommentCount(), null);
                App.getApp().getEventNotifyCenter().notifyEvent(8);

                getToastTip().showTip(R.string.add_comment_succ);
                commentInput.setText("");
                hideKeyboard(commentInput);

                // Reloads page 1 from the local cache so the list shows the new comment.
                loadComments(true, true);

                if (feedHeaderView != null) {
                    feedHeaderView.bindEntity(feedEntity);
                }
            }
                break;
            case 6: { // adding the comment failed
                commitButton.setEnabled(true);
                getToastTip().showTip(R.string.add_comment_fail);
            }
                break;

            // pull-to-refresh timeout, posted by onRefreshBegin
            case 500: {
                ptrFrame.refreshComplete();
            }
                break;
        }
    }

    @Override
    protected void updateFeed(FeedEntity feed) {
        // An update to the shown feed closes this screen instead of rebinding it. Updates to other
        // feeds are ignored.
        if (feedEntity != null && feed != null && feed.getId() == feedEntity.getId()) {
            finish();
        }
    }

    @Override
    protected void onTitleBarReady() {
        super.onTitleBarReady();

        if (listView != null) {
            // Once the title bar is ready, the list scrolls back to its first row.
            listView.setSelection(0);
        }
    }

    @Override
    protected void relayoutTitleBar() {
        if (feedHeaderView != null) {
            feedHeaderView.bindEntity(feedEntity);
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull-to-refresh starts only when the list content can be pulled down, that is, when it
        // is at its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the default exit animation with a fade-out.
        overridePendingTransition(0, R.anim.fade_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The keyboard opens only when request 11111 comes back with RESULT_OK.
        if (requestCode == 11111) {
            if (resultCode == Activity.RESULT_OK) {
                showKeyboard();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_question_text:
                StatService.trackCustomKVEvent(this, "onClickQInADetail", null);
                // When the screen was opened from the question, finishing returns to it. Otherwise
                // the parent feed with parentId is loaded.
                if (enterFromQuestion) {
                    finish();
                } else {
                    FeedDetailLoader loader = new FeedDetailLoader(this, getProgressTip());
                    loader.loadFeed(parentId);
                }
                break;
            case R.id.btn_commit:
                submitComment(view.getContext());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_detail);
        setLeftBtnBg(R.drawable.ic_back);
        setRightBtnBg(R.drawable.btn_more_white, new FeedDetailMoreListener(this));

        // The keys here match those written in onSaveInstanceState, so a recreated activity gets
        // the same feed, question and flag without reading the intent again.
        if (savedInstanceState != null) {
            feedEntity = savedInstanceState.getParcelable(KEY_DATA);
            questionText = savedInstanceState.getString(INTENT_EXTRA_QUESTION_TEXT);
            parentId = savedInstanceState.getInt(INTENT_EXTRA_PARENT_ID);
            enterFromQuestion = savedInstanceState.getBoolean(INTENT_EXTRA_ENTER_FROM_QUESTION);
        } else {
            // Slot 1 of the data center holds the feed passed in by the caller.
            feedEntity = (FeedEntity) App.getApp().getDataCenter().get(1);
            questionText = getIntent().getStringExtra(INTENT_EXTRA_QUESTION_TEXT);
            parentId = getIntent().getIntExtra(INTENT_EXTRA_PARENT_ID, 0);
            enterFromQuestion = getIntent().getBooleanExtra(INTENT_EXTRA_ENTER_FROM_QUESTION, false);
        }

        // Bails out before any view is looked up. This is why onDestroy null-checks its views and
        // onPause checks feedEntity.
        if (feedEntity == null) {
            finish();
            return;
        }

        commentInput = (EditText) findViewById(R.id.input_comment);
        commitButton = findViewById(R.id.btn_commit);
        commitButton.setOnClickListener(this);

        ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.store_house_ptr_frame);
        ptrFrame.setPtrHandler(this);
        ptrFrame.setLastUpdateTimeRelateObject(this);

        listView = (PagingListView) findViewById(R.id.listview);
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        listView.setOnLoadMoreListener(new FeedDetailLoadMoreListener(this));

        // The question header is added only when parentId is positive and the question text is not
        // empty, and it also changes the title. In that case the last FeedWidgetView argument is
        // false; otherwise it is true.
        if (parentId > 0 && questionText != null && questionText.length() > 0) {
            questionHeaderView = LayoutInflater.from(this).inflate(R.layout.widget_question_head, null);
            questionTextView = (TextView) questionHeaderView.findViewById(R.id.tv_question_text);
            questionTextView.setText(questionText);
            listView.addHeaderView(questionHeaderView);
            questionTextView.setOnClickListener(this);

            setTitleText(getString(R.string.feed_adetail_title));
            feedHeaderView = new FeedWidgetView(this, feedEntity, this, false);
        } else {
            setTitleText(getString(R.string.feed_detail_title));
            feedHeaderView = new FeedWidgetView(this, feedEntity, this, true);
        }

        feedHeaderView.setOnLongClickListener(this);
        // Paired with removeListener in onDestroy, so the feed does not keep hold of the view
        // after the screen is gone.
        feedEntity.addListener(feedHeaderView);
        listView.addHeaderView(feedHeaderView);

        // A blank, non-selectable footer 42 dp high ends the list.
        View emptyHeaderView = new View(this);
        emptyHeaderView.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(this, 42.0F)));
        listView.addFooterView(emptyHeaderView, null, false);

        commentAdapter = new CommentFeedDetailAdapter(this);
        // Comments the feed already carries are shown before any load returns.
        commentAdapter.setComments(feedEntity.getComments());
        commentAdapter.setListener(this);
        listView.setAdapter(commentAdapter);
        commentLoader = new DataLoaderImpV2<CommentEntity>();
        commentLoader.setup("", DataSources.commentSource(feedEntity.getId()),
                DataLoaders.commentLoader(feedEntity.getId()));

        // The cached page shows at once, then a fresh refresh of page 1 replaces it.
        loadComments(false, true);
        loadComments(true, false);

        StatService.trackCustomKVEvent(this, "onEnterFeedDetail", null);
    }

    @Override
    protected void onDestroy() {
        if (feedEntity != null && feedHeaderView != null) {
            // Undoes the addListener made in onCreate.
            feedEntity.removeListener(feedHeaderView);
        }

        if (listView != null) {
            listView.setOnScrollListener(null);
            listView.setAdapter(null);
        }

        if (ptrFrame != null) {
            ptrFrame.setPtrHandler(null);
            ptrFrame.destroy();
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                BaseFeedItemView.showMoreOps(this, feedEntity, this);
                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returns false while the pull frame has moved, so a pull gesture does not also open the
        // options menu.
        if (ptrFrame.isFrameMoved()) {
            return false;
        }

        BaseFeedItemView.showMoreOps(this, feedEntity, this);
        return true;
    }

    @Override
    public boolean onOpEvent(int opType, FeedEntity ctx) {
        switch (opType) {
            case 205: // picture clicked
                FeedPicLauncher.openPicDisplay(this, ctx);
                return true;
            default:
                return super.onOpEvent(opType, ctx);
        }
    }

    @Override
    protected void onPause() {
        if (feedEntity != null) {
            saveDraft();
        }
        super.onPause();
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Paging is turned off during a pull refresh. Message 500 ends the animation 5 seconds
        // later even if no reply comes. Any pending 500 is removed first, so only the newest timer
        // runs.
        listView.setLoadMoreEnabled(false);
        loadComments(true, false);
        getHandler().removeMessages(500);
        getHandler().sendEmptyMessageDelayed(500, 5000L);
    }

    @Override
    protected void onResume() {
        if (feedEntity != null) {
            restoreDraft();
            // Each time the screen returns, page 1 is reread from the local cache.
            loadComments(true, true);
        }
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (feedEntity != null) {
            // The feed is written only when set. Question text, parent id and flag are always
            // written, so onCreate can read all of them back.
            outState.putParcelable(KEY_DATA, feedEntity);
        }
        outState.putString(INTENT_EXTRA_QUESTION_TEXT, questionText);
        outState.putInt(INTENT_EXTRA_PARENT_ID, parentId);
        outState.putBoolean(INTENT_EXTRA_ENTER_FROM_QUESTION, enterFromQuestion);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onUserClick(CommentEntity comment) {
        UserNavigator.openUserInfo(this, comment.getUser());
    }
}
